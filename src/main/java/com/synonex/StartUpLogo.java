/*
 * Shows a splash screen for three seconds, then either signs the stored user in automatically or
 * hands off to MainScreenActivity. When launched from a push notification, onCreate copies the
 * notification's extras into fields, and after a successful login successConnectionMethod reads
 * those fields to open the matching screen. Login goes through checkUserNameAndPass, whose
 * asynchronous callback fills the shared appBean state, saves credentials, reports device details
 * and starts the chat connection on a worker thread. The static appBean.closeStartUpScreen flag,
 * set when the splash delay ends, makes the activity finish itself when it resumes again, and
 * onDestroy clears it.
 */
package com.synonex;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;

import com.synonex.Copy_Move.Comment_Zone;
import com.synonex.Delegate.Api;
import com.synonex.Delegate.App_url;
import com.synonex.Delegate.Foreground;
import com.synonex.Delegate.MessageDelegate;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;
import com.facebook.GraphRequest;

import java.io.IOException;
import java.sql.Date;

import okhttp3.ResponseBody;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartUpLogo extends Activity {
	Context mContext;
	/**
	 * Opened in the login callback on the same user preference file that onCreate reads, and used
	 * to persist the user name, password, user id and the auto-login flag.
	 */
	public SharedPreferences mPreferences;
	/**
	 * Default shared preferences; its "appURL" entry is the server host that both appBean.appURL
	 * and appBean.ipurl are built from.
	 */
	public SharedPreferences appPrefs;
	/**
	 * Created in the constructor, so it is bound to the thread that builds the activity, which is
	 * the main thread; the splash thread posts its UI work through it.
	 */
	Handler mHandler;
	Thread t;
	public String[] res;
	Api api;
	JSONArray loginArry;
	/**
	 * Set to the running instance in onCreate so other classes can reach this activity.
	 */
	public static StartUpLogo startUpLogo = null;
	/**
	 * Id of the notification that launched this screen; onCreate cancels it and the comment
	 * screens receive it as an extra.
	 */
	int notification_id;
	/**
	 * Dialog id passed to showDialog when the server reports status "I" for the account.
	 */
	final int activationDialog =1;
	/**
	 * Set to true once a login response body has been parsed and reset to false on network
	 * failure; the result branches check it before reading any login fields.
	 */
	public boolean testConnection = false;
	public String trialUserEndDate = "",trialUserStartDate = "";
	/**
	 * Dotted IPv4 address of the Wi-Fi connection, captured in onCreate and sent with the device
	 * details.
	 */
	String ResponseResult="",ipAddress="";

	/**
	 * Runs each time the activity comes back to the foreground. Once the splash delay has set
	 * closeStartUpScreen, returning here, for example with Back from the next screen, closes the
	 * splash instead of showing it again.
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (appBean.closeStartUpScreen) {
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Cleared before the superclass call so that the next launch of this activity is not
		// finished right away by onPostResume.
		appBean.closeStartUpScreen = false;
		super.onDestroy();
	}

	/**
	 * Runs before onCreate. The activity is its own context, and the no-argument Handler attaches
	 * to the looper of the constructing thread.
	 */
	public StartUpLogo() {
		mContext = this;
		mHandler = new Handler();
		t = new Thread();
	}

	/**
	 * The notification fields below keep their initial values unless the launching intent carries
	 * a matching "toClass" extra; successConnectionMethod routes on apstype.
	 */
	String apstype = "";
	String msgFromUserId = "";
	String msg = "";
	String msgFromUserName = "";
	String msgType = "";
	String groupName = "";
	String notiProjectId="";
	String notiSourceId="";
	String notiProjectName="";
	String notiSourcePayload= "";
	String messageDetail= "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startUpLogo = this;

		WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The local int shadows the ipAddress field; Formatter turns the packed integer into a
		// dotted string that is then stored in the field.
		int ipAddress = wifiInfo.getIpAddress();
		String ip = Formatter.formatIpAddress(ipAddress);
		this.ipAddress = ip;
		System.out.println("ipAddress------" + ip);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt returns 0 when the extra is absent, so a launch without a notification id
			// cancels notification 0.
			notification_id = extras.getInt("notification_id");
			if(SynonexFirebaseMessagingService.notificationManager !=null)
				SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
			if (extras.getString("toClass") != null){
				System.out.println(" apstype onCreate" + apstype + " "
						+ extras.getString("toClass"));
				// Only the payload keys that a given type uses are read. The "groupmsg",
				// "personalmsg" and "missedcall" types have no case in successConnectionMethod and
				// end up in its default branch.
				apstype = extras.getString("toClass");
				messageDetail = extras.getString("notification");
				if (apstype != null) {
					// Strings switch on the value, so a value with no case, for example a future
					// notification type, leaves every notification field at its initial value.
					switch (apstype) {
						case "groupmsg":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							groupName = extras.getString("groupName");
							break;
						case "personalmsg":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							break;
						case "missedcall":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							break;
						case "normal":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							notiProjectId = extras.getString("notiProjectId");
							notiSourceId = extras.getString("notiSourceId");
							notiProjectName = extras.getString("notiProjectName");
							break;
						case "workspace_act_feed":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							notiProjectId = extras.getString("notiProjectId");
							notiSourceId = extras.getString("notiSourceId");
							notiProjectName = extras.getString("notiProjectName");
							notiSourcePayload = extras.getString("notiSourcePayload");
							break;
						case "new_task":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							notiProjectId = extras.getString("notiProjectId");
							notiSourceId = extras.getString("notiSourceId");
							notiProjectName = extras.getString("notiProjectName");
							notiSourcePayload = extras.getString("notiSourcePayload");
							break;
						case "new_comment":
							msgFromUserId = extras.getString("msgFromUserId");
							msgFromUserName = extras.getString("msgFromUserName");
							notiProjectId = extras.getString("notiProjectId");
							notiSourceId = extras.getString("notiSourceId");
							notiProjectName = extras.getString("notiProjectName");
							notiSourcePayload = extras.getString("notiSourcePayload");
							// For "new_comment", groupName holds the comment area (Epic, Idea,
							// Photo, Blog or Task) that successConnectionMethod switches on, and
							// notiSourcePayload holds the JSON with the comment ids.
							groupName = extras.getString("groupName");
							break;
					}
				}
			}
		}

		// Break if another instance of StartUpLogo is alive for whatever reason
		if (!isTaskRoot()) {
			// A launch is dropped only when it carries both the launcher category and ACTION_MAIN;
			// notification launches go on even when this is not the task root.
			final Intent intent = getIntent();
			final String intentAction = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.start_up_logo);

		// The delay runs on a plain thread so the main thread stays free to draw the logo; every
		// step after it is posted back through mHandler because it touches UI and starts
		// activities.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(3000L);
					mHandler.post(new Runnable() {
						public void run() {
							// Marks the splash as finished, so that onPostResume closes this
							// activity when it is next resumed.
							appBean.closeStartUpScreen = true;
							appBean.fromStartupScreen = true;
							// Clears the image caches held in appBean so the next login starts
							// without images from an earlier session.
							appBean.userImages.clear();
							appBean.projImg.clear();
							appBean.phoneNotificationFlag = true;
							SharedPreferences userPreferences = getSharedPreferences(
									Constants.synonex_user_pref, 0);

							appBean.multiple_emailid = userPreferences.getString(
									"multiple_emailid", "");
							appBean.hiddenCompanyName = userPreferences.getString(
									"hiddenCompanyName", "");

							// The stored auto-login status decides the path. Only a value equal to
							// "valid", ignoring case and surrounding spaces, attempts a silent
							// login; null or any other value opens MainScreenActivity.
							String userStatus = userCredentialsDB
									.getAutoLogin(StartUpLogo.this);
							if (userStatus != null
									&& appBean.phoneNotificationFlag == true) {
								if (userStatus.trim().equalsIgnoreCase("valid")) {
									appPrefs = PreferenceManager
											.getDefaultSharedPreferences(StartUpLogo.this);
									// With no server host saved, no request is made; the user is
									// only told to set it, and the splash stays on screen.
									if (appPrefs.getString("appURL", "")
											.toString().equals("")
											|| appPrefs.getString("appURL", "")
											.toString() == null) {

										toastProvider.showToast(
												StartUpLogo.this,
												"Enter Server Name/IP in settings");

									} else {

										appBean.appURL = "https://"
												+ appPrefs.getString("appURL",
												"").toString() + "/AppAuth";
										appBean.ipurl = appPrefs.getString("appURL", "");
										// api must be set here before checkUserNameAndPass and
										// successConnectionMethod run, because both call through
										// it.
										api = App_url.getAPIService();
										boolean netDetector = ConnectionDetector
												.isConnectingToInternet(getApplicationContext());
										if (netDetector == true) {
											checkUserNameAndPass();
										} else {
											toastProvider.showShortToast(
													StartUpLogo.this,
													"No Internet Connection");
										}
									}
								} else {
									// The original launch intent, including any notification
									// extras, is handed over to PlaceholderFragment before the
									// main screen opens.
									PlaceholderFragment.intent1 = getIntent();
									Intent i = new Intent(
											StartUpLogo.this.mContext,
											MainScreenActivity.class);
									mContext.startActivity(i);
								}
							} else {
								PlaceholderFragment.intent1 = getIntent();
								Intent i = new Intent(StartUpLogo.this.mContext,
										MainScreenActivity.class);
								mContext.startActivity(i);
							}
						}

					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Returns "wifi" or "mobileData" for those network types and "noNetwork" both when nothing is
	 * active and for any other type such as Ethernet; the result is sent as a device detail.
	 */
	private String checkNetworkStatus(Context context) {
		ConnectivityManager cMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		String status = "noNetwork";
		NetworkInfo info = cMgr.getActiveNetworkInfo();
		NetworkInfo activeNetwork = cMgr.getActiveNetworkInfo();
		if (info == null || activeNetwork == null) {
			return status;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			status = "wifi";
		} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
			status = "mobileData";
		}
		return status;

	}

	/**
	 * Reports "Tablet" only when the screen size class is large or larger and the density is one
	 * of the listed buckets. A large screen at 160 dpi gives "Tablet", one at 120 dpi gives
	 * "Mobile", and any normal or small screen gives "Mobile". The context must be an Activity
	 * because of the cast below.
	 */
	private String isTabletDevice(Context context) {
		boolean device_large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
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

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {

				return "Tablet";

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_280) {

				return "Tablet";

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_400) {

				return "Tablet";

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_560) {

				return "Tablet";

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {

				return "Tablet";

			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {

				return "Tablet";

			}

			else {

				return "Mobile";

			}

		} else {

			return "Mobile";

		}

	}

	/**
	 * Sends the stored credentials with the device type and company fields to the "loginVal"
	 * action. The request is queued asynchronously, so this method returns at once and all results
	 * are handled in the callback.
	 */
	private void checkUserNameAndPass() {
		String[] userCredential = userCredentialsDB
				.getUserInfo(StartUpLogo.this);
		api.callLoginApi("loginVal", userCredential[0].toString(),
				userCredential[1].toString(), "Android", appBean.types,
				appBean.multiple_emailid, appBean.hiddenCompanyName,
				appBean.comapanyName, ConnectionDetector.localOffsetTime())
				.enqueue(new Callback<ResponseBody>() {
					@Override
					public void onResponse(Call<ResponseBody> call,
										   retrofit2.Response<ResponseBody> response) {
						try {
							JSONObject loginObject;
							// the response object contains the body and other
							// stuffs
							String sucessResponsebody = response.body().string();
							loginArry = new JSONArray(sucessResponsebody);
							testConnection = true;
							// The response is a JSON array and only its first object is read for
							// the login result.
							loginObject = new JSONArray(sucessResponsebody)
									.getJSONObject(0);

							if (testConnection == true) {
								// A missing key makes getString throw JSONException, which sends
								// the whole response to the catch block and on to
								// MainScreenActivity.
								if (loginObject.getString("uservalid").equals(
										"valid")) {

									// Status "Y" completes the login, "I" opens the activation
									// dialog, and any other value is reported as an invalid user.
									if (loginObject.getString("status").trim()
											.equals("Y")) {
										Bundle values = new Bundle();

										appBean.userId = loginObject
												.getString("userId");
										appBean.lighttpdPath = loginObject
												.getString("imgUrl");
										appBean.userCompanyId = loginObject
												.getString("companyId");
										appBean.contactPermission = loginObject
												.getString("contactPermission");
										appBean.logoutId = loginObject
												.getString("usage_id");
										appBean.newRegisteredUserStatus = loginObject
												.getString("trailLogin");
										trialUserStartDate = loginObject
												.getString("createdDate");
										appBean.loggedInUserType  = loginObject
												.getString("userRoleVal");
										appBean.loggedInName  = loginObject
												.getString("firstName");
										appBean.loggedInUserEmail  = loginObject
												.getString("email");
										appBean.compImage  = loginObject
												.getString("companyImagePath");
										appBean.reallighttdpath  = loginObject
												.getString("lighttpdPath");
										appBean.userName = loginObject
												.getString("firstName")
												+ " "
												+ loginObject.getString("lastName");
										appBean.userRegType = loginObject
												.getString("regType");
										appBean.compPlan   = loginObject
												.getString("companyPlan");
										appBean.usageid   = loginObject
												.getString("usage_id");

										// The server sends the version as "code,name"; the text
										// before the first comma becomes the version code and the
										// text after it the name. Without a comma, "0" and "0.0"
										// are used.
										if (loginObject.getString("version")
												.contains(",")) {
											String[] result = loginObject
													.getString("version")
													.split(",");
											appBean.appVersionCode = result[0];
											appBean.appVersionName = result[1];

										} else {
											appBean.appVersionCode = "0";
											appBean.appVersionName = "0.0";
										}
										appBean.loadLabel = true;
										// Saving data in sharedPreferences
										String uname[] = userCredentialsDB
												.getUserInfo(StartUpLogo.this);
										mPreferences = getSharedPreferences(
												Constants.synonex_user_pref, 0);

										// commit writes synchronously, so the saved credentials
										// and auto-login flag are on disk before the notifications
										// are cleared and the local user store is updated.
										SharedPreferences.Editor prefsEditor = mPreferences
												.edit();
										prefsEditor.putString("UserName",
												uname[0].toString());
										prefsEditor.putString("PassWord",
												uname[1].toString());
										prefsEditor.putBoolean(
												"autoLoginSynonexEnterprise",
												true);
										prefsEditor.putString("userId",
												loginObject
														.getString("userId"));
										prefsEditor.commit();
										NotificationManager mNotificationManager = (NotificationManager) StartUpLogo.this
												.getSystemService(Context.NOTIFICATION_SERVICE);
										mNotificationManager.cancelAll();
										appBean.phoneNotificationFlag = true;
										// Defaults to one remaining day; only the trial end date
										// calculation below can change it, and a value of 0 blocks
										// the login.
										appBean.trialUserDays = 1;
										userCredentialsDB
												.inserUserInfo(
														uname[0].toString(),
														uname[1].toString(),
														loginObject
																.getString("userId"),
														StartUpLogo.this);
										appBean.userImages.clear();
										appBean.projImg.clear();

										if ((trialUserEndDate == null)
												&& trialUserEndDate
												.equals("null")
												&& trialUserEndDate
												.equals("")) {
											appBean.loggedInUserRegType = "normalUser";
										} else if (trialUserEndDate
												.contains("-")) {
											appBean.loggedInUserRegType = "trialUser";

											// The end date is read as year-month-day, and its
											// month is 1-based like the month taken from Time
											// after adding one.
											String[] endDate = trialUserEndDate
													.split("-");

											Time time = new Time();
											time.setToNow();
											int year = time.year;
											int month = time.month + 1;
											int day = time.monthDay;

											int Year = Integer
													.parseInt(endDate[0]);
											int Month = Integer
													.parseInt(endDate[1]);
											int Day = Integer
													.parseInt(endDate[2]);

											// Taken together, the three nested checks pass only
											// when the end date is today or later, compared by
											// year, then month, then day.
											if (Year >= year) {
												if (Month >= month
														|| Year > year) {
													if (Day >= day
															|| Month > month
															|| Year > year) {
														// Both dates are built with the same year and month
														// scheme, so only their difference counts. Dividing
														// by 86400000 ms, which is 24 × 60 × 60 × 1000,
														// gives whole days: an end day of 20 against today's
														// day 10 in the same month gives 10, and an end date
														// equal to today gives 0.
														Date startDate = new Date(
																year, month,
																day);
														Date finalEndDate = new Date(
																Year, Month,
																Day);
														long remainingDays = finalEndDate
																.getTime()
																- startDate
																.getTime();
														// milliseconds per day
														long difference = (remainingDays / 86400000L);
														appBean.trialUserDays = difference;
													}
												}
											}

										}

										// Zero remaining days stops here with the expiry toast, so
										// no device details are sent, no screen is opened and no
										// chat connection is made.
										if (appBean.trialUserDays == 0) {
											toastProvider.showToast(
													StartUpLogo.this,
													"Your trial account has expired");
										} else {
											appBean.joined = false;
											appBean.notificationAlert = true;

											// Reports the device and then opens the screen that
											// matches the launching notification, if there was
											// one.
											successConnectionMethod();

											if (appBean.newRegisteredUserStatus
													.equalsIgnoreCase("Y")) {
											}
											// The chat server connection does network I/O, so it
											// runs on its own thread to keep the main thread
											// responsive. If it fails, the user is told and the
											// MessageDelegate service is stopped.
											if (appBean.xmppaloginStatus == false) {
												Thread st = new Thread(new Runnable() {
													@Override
													public void run() {
														System.out.println(" so this thread is for ANR ");
														// Set before connecting so that the error path below
														// has an application context for its toast and for
														// stopping the service.
														Foreground.appCtx = getApplicationContext();
														try {
															HTTPService.connectToChatServer();
														} catch (IOException | SmackException | XMPPException e) {
															Log.d("StartUpLogo", "Something went wrong while connecting ,make sure the credentials are right and try again");
															toastProvider.showShortToast(Foreground.appCtx,"Could not Reach Chat Server! ");
															e.printStackTrace();
															Foreground.appCtx.stopService(new Intent(Foreground.appCtx,MessageDelegate.class));
														}
														System.out.println(" so this thread is for ANR service started ");
													}
												});
												st.start();


											}

										}
									} else if (loginObject.getString("status")
											.trim().equals("I")) {
										showDialog(activationDialog);
									} else {
										toastProvider.showToast(
												StartUpLogo.this,
												"Invalid user");
									}

								} else if (loginObject.getString("uservalid")
										.equals("invalid")) {
									// Invalid username or password is shown
									// when the user enters invalid credentials
									toastProvider.showToast(StartUpLogo.this,
											"Invalid Credentials");
								} else {
									toastProvider.showToast(StartUpLogo.this,
											"Error occured check Server Name/IP and connectivity");
									Exception ex = new Exception();
								}
							} else {
								toastProvider.showShortToast(StartUpLogo.this,
										"Invalid Server Name/IP");
							}

						} catch (Exception e) {
							e.printStackTrace();

							// Any parsing or field error lands here and falls back to the manual
							// login flow in MainScreenActivity.
							toastProvider.showShortToast(StartUpLogo.this,
								"Error occured.....check Server Name/IP & Internet");

							Intent i = new Intent(StartUpLogo.this,
								MainScreenActivity.class);
							StartUpLogo.this.startActivity(i);
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> call, Throwable t) {

						testConnection = false;
					}

				});

	}

	/**
	 * Sends device details without waiting for a reply, since both callbacks are empty, and then
	 * opens a screen based on the notification type saved in onCreate. Each notification route
	 * sets appBean.pudhnotificationback before it starts its activity.
	 */
	public void successConnectionMethod() {
		// The device payload combines the usage id from the login response with the model, OS
		// release, serial, time offset, app version, network type, SDK level, Wi-Fi IP and
		// manufacturer.
		api.callLoginDetailsApi(
				"LoginDeviceDetails",
				appBean.usageid,
				isTabletDevice(StartUpLogo.this),
				Build.MODEL, android.os.Build.VERSION.RELEASE,
				Build.SERIAL,
				ConnectionDetector.localOffsetTime(),
				ConnectionDetector.getVersionInfo(StartUpLogo.this),
				checkNetworkStatus(StartUpLogo.this),
				String.valueOf(Build.VERSION.SDK_INT),
				ipAddress,
				Build.MANUFACTURER).enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
			}
		});


		// When there was no "toClass" extra, apstype still holds its initial value from the field
		// declaration and goes to the default branch.
		if (apstype != null) {
			try {

				System.out.println(" apstype " + apstype + " ");


				switch (apstype) {
					case "normal":
							appBean.pudhnotificationback = true;
							Intent commentsIntents = new Intent(this, Notification.class);
							commentsIntents.putExtra("toClass", apstype);
							commentsIntents.putExtra("msgFromUserId", msgFromUserId);
							commentsIntents.putExtra("msgFromUserName", msgFromUserName);
							commentsIntents.putExtra("notiProjectId", notiProjectId);
							commentsIntents.putExtra("notiSourceId", notiSourceId);
							commentsIntents.putExtra("notiProjectName", notiProjectName);
						startActivity(commentsIntents);
						break;

					case "new_task":
							appBean.pudhnotificationback = true;
						Intent historyIntent = new Intent(this, HistoryTaskDetails.class);
						// SINGLE_TOP reuses HistoryTaskDetails if it is already on top of the
						// stack rather than stacking a second copy.
						historyIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						historyIntent.putExtra("toClass", apstype);
						historyIntent.putExtra("msgFromUserId", msgFromUserId);
						historyIntent.putExtra("msgFromUserName", msgFromUserName);
						historyIntent.putExtra("notiProjectId", notiProjectId);
						historyIntent.putExtra("notiSourceId", notiSourceId);
						historyIntent.putExtra("notiProjectName", notiProjectName);
						historyIntent.putExtra("notiSourcePayload", notiSourcePayload);
						appBean.tasks_id = notiSourceId; // HistoryTaskDetails loads the task by appBean.tasks_id
						startActivity(historyIntent);
						break;
					case "workspace_act_feed":
							appBean.pudhnotificationback = true;
						Intent conversationIntent = new Intent(this, NotificationConversationActivity.class);
						conversationIntent.putExtra("toClass", apstype);
						conversationIntent.putExtra("msgFromUserId", msgFromUserId);
						conversationIntent.putExtra("msgFromUserName", msgFromUserName);
						conversationIntent.putExtra("notiProjectId", notiProjectId);
						conversationIntent.putExtra("notiSourceId", notiSourceId);
						conversationIntent.putExtra("notiProjectName", notiProjectName);
						startActivity(conversationIntent);
						break;
					case "new_comment":
						// The payload is parsed before the group switch, so a payload that is not
						// valid JSON throws JSONException, which is caught at the end, and no
						// comment screen opens.
						JSONObject groupMessageObject = new JSONObject(notiSourcePayload);
							appBean.pudhnotificationback = true;
						System.out.println("groupName in Startup -->" + groupName);
						// The group name picks the comment screen, and each case records in
						// appBean.firebaseNotificationIntent which screen was opened from the
						// notification. A group with no case opens nothing.
						switch (groupName) {
							case "Epic":
								Intent secondIntent = new Intent(this,
										AgileComments.class);
								appBean.firebaseNotificationIntent ="SynonexFirebaseMessagingServiceToAgileComments";
								secondIntent.putExtra("notification", messageDetail);
								secondIntent.putExtra("notification_id", notification_id);
								try {
									groupMessageObject = new JSONObject(notiSourcePayload);
									// Both the epicStoryId and comment_source_id extras carry the
									// payload's comment_source_id, while title carries its
									// comment_project_id.
									secondIntent.putExtra("epicStoryId", groupMessageObject.getString("comment_source_id"));
									secondIntent.putExtra("id", "");
									secondIntent.putExtra("title",groupMessageObject.getString("comment_project_id"));
									secondIntent.putExtra("toClass", apstype);
									secondIntent.putExtra("comment_source_id", groupMessageObject.getString("comment_source_id"));
									secondIntent.putExtra("comment_project_id", groupMessageObject.getString("comment_project_id"));
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								startActivity(secondIntent);

								break;
							case "Idea":// this is for idea comments
								Intent secondIntent1 = new Intent(this,
										IdeaComments.class);
								secondIntent1.putExtra("notification", messageDetail);
								secondIntent1.putExtra("notification_id", notification_id);
								secondIntent1.putExtra("toClass", apstype);
								appBean.firebaseNotificationIntent ="SynonexFirebaseMessagingServiceToIdeaComments";
								try {
									groupMessageObject = new JSONObject(notiSourcePayload);
									// The Idea screen gets its source and project ids both as
									// extras and through the shared appBean fields.
									appBean.notiSourceId = groupMessageObject.getString("comment_source_id");
									appBean.notiProjectId = groupMessageObject.getString("comment_project_id");
									secondIntent1.putExtra("comment_source_id", groupMessageObject.getString("comment_source_id"));
									secondIntent1.putExtra("comment_project_id", groupMessageObject.getString("comment_project_id"));
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								startActivity(secondIntent1);

								break;
							case "Photo": 	// This is  for gallery
								Intent secondIntent2 = new Intent(this,
										GalleryComments.class);
								secondIntent2.putExtra("notification", messageDetail);
								secondIntent2.putExtra("notification_id", notification_id);

								try {
									appBean.firebaseNotificationIntent ="SynonexFirebaseMessagingServiceToGalleryComments";
									groupMessageObject = new JSONObject(notiSourcePayload);
									secondIntent2.putExtra("photoId",
											groupMessageObject.getString("comment_source_id"));
									secondIntent2.putExtra("photoUrl", "");
									secondIntent2.putExtra("albumId",
											groupMessageObject.getString("comment_main_source_id"));
									secondIntent2.putExtra("albumDesc", groupMessageObject.getString("comment_desc"));
									secondIntent2.putExtra("toClass", apstype);
									// For photos, the album id (comment_main_source_id) doubles as
									// appBean.notiProjectId, and the photo id becomes
									// appBean.notiSourceId.
									appBean.notiProjectId = groupMessageObject.getString("comment_main_source_id");
									appBean.notiSourceId = groupMessageObject.getString("comment_source_id");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								startActivity(secondIntent2);

								break;
							case "Blog":    // this is for blog comments
								Intent secondIntent3 = new Intent(this,
										BlogComments.class);
								secondIntent3.putExtra("notification", messageDetail);
								secondIntent3.putExtra("notification_id", notification_id);
								secondIntent3.putExtra("toClass", apstype);
								try {
									appBean.firebaseNotificationIntent ="SynonexFirebaseMessagingServiceToBlogComments";
									groupMessageObject = new JSONObject(notiSourcePayload);
									// The Blog screen receives no payload ids as extras; it reads
									// the blog and article ids from appBean.
									appBean.selectedBlogId = groupMessageObject.getString("comment_main_source_id");
									appBean.selectedBlogArticleId = groupMessageObject.getString("comment_source_id");
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								startActivity(secondIntent3);
								break;
							case "Task":

								Intent intent = null;
								Log.e(GraphRequest.TAG,
										"comment_type in is Foreground  --> " + groupMessageObject.getString("comment_type"));
								// A comment_type of "task_comment" opens Comment_Zone and any
								// other value opens TaskComments. The same test below picks the
								// matching marker value.
								if (groupMessageObject.getString("comment_type").equals(
										"task_comment")) {
									Log.e(GraphRequest.TAG,
											"comment_type inside commentzone  --> " + groupMessageObject.getString("comment_type"));
									intent = new Intent(this, Comment_Zone.class);

								} else {
									Log.e(GraphRequest.TAG,
											"comment_type inside taskzone  --> " + groupMessageObject.getString("comment_type"));
									intent = new Intent(this, TaskComments.class);

								}
								intent.putExtra("notification", messageDetail);
								intent.putExtra("notification_id", notification_id);
								intent.putExtra("toClass", apstype);
								try {
									if(groupMessageObject.getString("comment_type").equals("task_comment"))
										appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToComment_Zone";
									else
										appBean.firebaseNotificationIntent = "SynonexFirebaseMessagingServiceToTask";

									groupMessageObject = new JSONObject(notiSourcePayload);
									// The task is identified through appBean.tasks_id, with the
									// commenting user's id and name also stored in appBean.
									appBean.tasks_id = groupMessageObject.getString("comment_source_id");
									appBean.taskCommentUserId = msgFromUserId;
									appBean.commentuser = msgFromUserName;
								} catch (JSONException e) {
									e.printStackTrace();
								}
								startActivity(intent);


								break;
						}
						break;

					default:
						// Notification types without a case here, and launches without a
						// notification, go to PlaceholderFragment.
						startActivity(new Intent(this,
								PlaceholderFragment.class));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
