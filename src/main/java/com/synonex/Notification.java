/*
 * Shows the user's notifications in a pull-to-refresh list. onCreate, onNewIntent and a swipe
 * refresh each start a Notifier task, which posts a fetchNotificationData request and passes the
 * JSON array reply to prepareJson. prepareJson stores the reply in jsonArray and binds an
 * EfficientAdapter. The adapter reads every row straight from jsonArray. It highlights the row
 * whose id matches the notiSourceId carried in from a push message, or any row flagged as
 * important. Tapping a row's check image removes it from jsonArray at once, then starts
 * DeleteNotification to report it to the server. Cross-screen state lives in appBean's fields,
 * including the push-entry flag, which the adapter clears after its first match.
 */
package com.synonex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Delegate.App_url;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.Fcm.service.SynonexFirebaseMessagingService;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.HTTPService;
import com.synonex.services.SKLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the list's scroll listener and the swipe layout's refresh listener. In onResume
 * it also registers itself as the application's connectivity listener.
 */
public class Notification extends Activity implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener,ConnectivityReceiver.ConnectivityReceiverListener{
    /**
     * Last parsed server reply and the list's real data source: the adapter counts and draws rows
     * from it, and the check tap removes entries from it in place.
     */
    JSONArray jsonArray;
    /**
     * prepareJson appends one entry per reply object to each list in step. Nothing here clears
     * them between fetches, and getView does not read them.
     */
    ArrayList<String> notifHeaderList,notifNameList,createdAtList,userList,userImgList,notifImageList,impNotification;
    ListView  lvNotifications;
    SKLoader imageLoader;
    SwipeRefreshLayout swiperefresh;
    ImageView actFeedAddComment,back_img,calendarview;
    TextView workflow;
    /**
     * Request offset and page size. Notifier.onPreExecute resets them to 0 and 60 before every
     * call, so the +10 steps in prepareJson never reach the next request. notification_id is the
     * system notification cancelled on entry.
     */
    int pager,limit,notification_id;
    EfficientAdapter ea;
    /**
     * Details of the push message that opened the screen. Of these, only notiSourceId is read, by
     * the adapter to pick the row to highlight. presentDate is sent with every fetch and is not
     * reassigned in this class.
     */
    String apstype = "";
    String msgFromUserId = "";
    String msg = "";
    String msgFromUserName = "";
    String msgType = "";
    String groupName = "";
    String notiProjectId = "";
    String notiSourceId = "";
    String notiProjectName = "";
    String presentDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.notificationlist);
        // The connection dialog check runs before the layout is wired and before any request
        // starts.
        checkConnection();
        /**
         * Initialise UI components
         */
        intialiseUIComponents();

        /**
         * Initialise activity components
         */
        intialiseActivityComponents();
        Bundle extras = getIntent().getExtras();
        // Entry from the messaging service is recognised by a marker string in appBean. Both
        // branches start exactly one fetch; only the push branch reads the extras first.
        if (appBean.firebaseNotificationIntent.equals("SynonexFirebaseMessagingServiceToNotification")) {
            // The sender fields are copied only when the extras carry msgFromUserId; otherwise the
            // empty-string defaults stay.
            if(extras.getString("msgFromUserId")!=null)
            {
                msgFromUserId = extras.getString("msgFromUserId");
                msgFromUserName = extras.getString("msgFromUserName");
                notiProjectId = extras.getString("notiProjectId");
                notiSourceId = extras.getString("notiSourceId");
                notiProjectName= extras.getString("notiProjectName");
            }
            System.out.println(" --->"+notiSourceId);
            // Cancels the tray notification whose id came with the intent, so it disappears once
            // this screen opens.
            notification_id = extras.getInt("notification_id");
            if (SynonexFirebaseMessagingService.notificationManager != null)
                SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);

            anApiCall();
        } else {
            anApiCall();
        }
        back_img = (ImageView)findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);
        // The back image is hidden, but its listener follows the same rule as onBackPressed.
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appBean.pudhnotificationback) {
                    appBean.pudhnotificationback = false;
                    Intent i_back_home = new Intent(getApplicationContext(), PlaceholderFragment.class);
                    startActivity(i_back_home);
                } else {
                    finish();
                }
            }
        });
    }


    /**
     *  Initialise the arrays used in the class
     * */
    private void intialiseActivityComponents(){
        // Must run before the first reply arrives, because prepareJson appends into these lists.
        // onCreate calls it before anApiCall for that reason.
        notifHeaderList= new ArrayList<String>();
        notifNameList = new ArrayList<String>();
        notifImageList = new ArrayList<String>();
        createdAtList= new ArrayList<String>();
        userList= new ArrayList<String>();
        userImgList= new ArrayList<String>();
        impNotification= new ArrayList<String>();
    }

    /**
     * Function to make a api call
     * */
    private void anApiCall(){
        // A new task is built each time because an AsyncTask instance can execute only once.
        Notifier task = new Notifier();
        task.execute();
    }

    /**
     *  Initialise the UI components used in the class
     *  */
    private void intialiseUIComponents() {
        lvNotifications = (ListView) findViewById(R.id.workflowlist);
        lvNotifications.setOnScrollListener(this);
        // The swipe spinner is switched off at once; the Notifier's progress dialog is the load
        // indicator instead.
        swiperefresh = (SwipeRefreshLayout)findViewById(R.id.swiperefresh);
        swiperefresh.setOnRefreshListener(this);
        swiperefresh.setRefreshing(false);
        workflow = (TextView) findViewById(R.id.workflow);
        workflow.setText("Notifications");
        workflow.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.textcolor));
        actFeedAddComment = (ImageView) findViewById(R.id.actFeedAddComment);
        actFeedAddComment.setVisibility(View.GONE);
        calendarview = (ImageView) findViewById(R.id.calendarimageview);
        calendarview.setVisibility(View.VISIBLE);
        calendarview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the notification calendar screen on top of this one.
                Intent U = new Intent(Notification.this, NotificationTaskCalendar.class);
                startActivity(U);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println(" SynonexFirebaseMessagingService " + intent.getExtras().getString("msgFromUserId"));
        // When the running activity is reused for a new push, the sender details come from appBean
        // rather than from the extras. Only the notification id is read from the new intent.
        msgFromUserId = appBean.msgFromUserId;
        msgFromUserName = appBean.msgFromUserName;
        notiProjectId = appBean.notiProjectId;
        notiSourceId = appBean.notiSourceId;
        notiProjectName = appBean.notiProjectName;
        notification_id = intent.getExtras().getInt("notification_id");
        if(SynonexFirebaseMessagingService.notificationManager != null)
            SynonexFirebaseMessagingService.notificationManager.cancel(notification_id);
        // Each new push triggers a full reload, so the adapter can look for the new notiSourceId.
        anApiCall();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is repeated on every resume. onNetworkConnectionChanged then shows the same
        // dialog that checkConnection shows at start.
        CustomApplication.getInstance().setConnectivityListener(this);

    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected,this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
        int lastInScreen = firstVisibleItem + limit;
    }

    /**
     * Function to get the scroll state
     * */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
    @Override
    public void onRefresh() {
        refreshItems();
    }

    /**
     * Function to call the refresh method
     * */
    private void refreshItems() {
        // Stops the swipe spinner immediately and reloads through a new Notifier, whose dialog
        // covers the screen until the reply is parsed.
        swiperefresh.setRefreshing(false);
        Notifier notif  =  new Notifier();
        notif.execute();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread. The fields pager, limit and presentDate are read while the request is built.
     */
    public class Notifier extends AsyncTask<String, String, String> {
        String result = "";
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            App_url.App_url(appBean.appURL);
            progressDialog = new ProgressDialog(Notification.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // ProgressDialog.show builds and displays the dialog that is actually kept in the
            // field. The setCancelable(true) call after it lets the back key dismiss the dialog,
            // even though show was passed false.
            progressDialog = ProgressDialog.show(Notification.this, "Loading Notifications...", "please wait", false, false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            swiperefresh.setEnabled(true);
            // Every fetch therefore asks for the same window. For example, pager 0 and limit 60
            // become index "0" and limit "60" in the POST body.
            pager = 0;
            limit = 60;
        }
        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // act selects the server action. userId and companyId come from appBean, and index and
            // limit are the integers written as decimal text.
            nameValuePairs.add(new BasicNameValuePair("act","fetchNotificationData"));
            nameValuePairs.add(new BasicNameValuePair("userId",appBean.userId));
            nameValuePairs.add(new BasicNameValuePair("companyId",appBean.userCompanyId));
            nameValuePairs.add(new BasicNameValuePair("index", new Integer(pager).toString()));
            nameValuePairs.add(new BasicNameValuePair("limit", new Integer(limit).toString()));
            nameValuePairs.add(new BasicNameValuePair("presentDate", presentDate));

            // The raw reply string is returned unchanged and reaches onPostExecute as its
            // argument.
            result = HTTPService.executeHttpPost(appBean.appURL,nameValuePairs,getApplicationContext());
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // A null or empty reply shows a toast and leaves the current list untouched. Any other
            // text is parsed; a body that is not a JSON array ends in prepareJson's JSONException
            // toast.
            if( (null!=result ) && (!result.equals(""))) {
                prepareJson(result);
            }else {
                Toast.makeText(Notification.this, "No notification found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Function to prepare the data after getting response to Array List
     * */
    private void prepareJson(String result) {
        try{
            // jsonArray is replaced before the loop, so the adapter created below reads only this
            // reply.
            jsonArray = new JSONArray(result);
            pager = pager+10;
            limit=limit+10;
            // An empty array creates no new adapter. A non-empty one gets a fresh adapter on every
            // fetch.
            if(jsonArray.length()>0)
            {
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException when a key is missing. That stops the loop
                    // and shows the Error toast, but entries already appended to the lists stay
                    // there.
                    notifHeaderList.add(jsonObject.getString("notification_header"));
                    notifNameList.add(jsonObject.getString("notification_name"));

                    notifImageList.add(jsonObject.getString("notification_proj_img_path"));
                    createdAtList.add(jsonObject.getString("notification_created_timestamp"));
                    userList.add(jsonObject.getString("notification_created_userImg"));
                    userImgList.add(jsonObject.getString("notification_created_userName"));
                    impNotification.add(jsonObject.getString("imp_notification"));
                }
                // The activity itself is the inflater's context, and the adapter keeps references
                // to the same list instances.
                ea= new EfficientAdapter(this, notifHeaderList,notifNameList, notifImageList,createdAtList, userList,userImgList,impNotification);
                lvNotifications.setAdapter(ea);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(Notification.this, "Error!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Function to look up a user id by first name in the contacts list
     * */
    private String getuserId(String userId) {
        for(int i=0;i<appBean.contactsinfo.length();i++)
        {
            try {
                if(userId.equals(appBean.contactsinfo.getJSONObject(i).getString("firstName")))
                {
                    userId = appBean.contactsinfo.getJSONObject(i).getString("userId");

                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return userId;
    }

    /**
     * Kept as each row view's tag, so recycled rows reuse these references instead of calling
     * findViewById again.
     */
    class ViewHolder{
        RelativeLayout colornotification;
        TextView header;
        CustomImageView projlogo;
        TextView comments,date,usrname ;
        CustomImageView userimg;
        ImageView check;
    }

    /**
     * @class EfficientAdapter
     * used to manage data to the views displayed in the listview
     * */
    private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * The constructor overwrites these empty defaults with the activity's lists.
         */
        ArrayList<String> nHeaderList = new ArrayList<String>();
        ArrayList<String> notifNameList = new ArrayList<String>();
        ArrayList<String> notifImageList = new ArrayList<String>();
        ArrayList<String> createdAtList = new ArrayList<String>();
        ArrayList<String> userList = new ArrayList<String>();
        ArrayList<String> userImgList = new ArrayList<String>();
        ArrayList<String> impNotification = new ArrayList<>();
        String nameEmpty = "";
        private EfficientAdapter(Context context,ArrayList<String> nHeaderList, ArrayList<String> notifNameList,
                                 ArrayList<String> notifImageList, ArrayList<String> createdAtList,
                                 ArrayList<String> userList,ArrayList<String> userImgList,ArrayList<String> impNotification) {
            layoutInflater = LayoutInflater.from(context);
            this.nHeaderList = nHeaderList;
            this.notifNameList = notifNameList;
            this.notifImageList = notifImageList;
            this.createdAtList = createdAtList;
            this.userList = userList;
            this.userImgList = userImgList;
            this.impNotification = impNotification;
        }
        public int getCount() {
            // Row count follows jsonArray's current length. So after a check tap, removing one
            // entry and calling notifyDataSetChanged shrinks the list by one row.
            return jsonArray.length();
        }
        public Object getItem(int position) {
            // The item is just its position, because rows are addressed by index into jsonArray.
            return position;
        }
        public long getItemId(int position) {
            return position;
        }
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View vi = convertView;
            // A new row view is inflated only when the list offers none to recycle; a recycled
            // view brings its holder back through getTag.
            if (convertView == null) {
                holder = new ViewHolder();
                vi = layoutInflater.inflate(R.layout.notification_new, null);
                holder.colornotification = (RelativeLayout) vi.findViewById(R.id.colornotification);
                holder.header = (TextView) vi.findViewById(R.id.header);
                holder.projlogo = (CustomImageView) vi.findViewById(R.id.projlogo);
                holder.comments = (TextView) vi.findViewById(R.id.comments);
                holder.date = (TextView) vi.findViewById(R.id.date);
                holder.check = (ImageView) vi.findViewById(R.id.check);
                holder.userimg = (CustomImageView) vi.findViewById(R.id.userimg);
                holder.usrname = (TextView) vi.findViewById(R.id.usrname);
                vi.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try
            {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                holder.header.setText(jsonObject.getString("notification_header"));
                String string = jsonObject.getString("notification_name").trim();
                // The name is escaped by HTTPService.EscapeHtmlSpecialCharsJSON before
                // Html.fromHtml renders it as styled text.
                String name = HTTPService.EscapeHtmlSpecialCharsJSON(string.toString());
                holder.comments.setText(Html.fromHtml(name));
                holder.comments.setAutoLinkMask(Linkify.WEB_URLS);
                final String notificationId = HTTPService.EscapeHtmlSpecialCharsJSON(jsonObject.getString("notification_id"));
                final String historyStatus = jsonObject.getString("notification_history_status");
                // The push row must satisfy both tests: the entry marker is still set, and the
                // row's id equals the trimmed notiSourceId (for example " 15 " matches "15").
                // Clearing the marker right away means at most one row per push gets this
                // treatment. Every other row is highlighted when imp_notification is "Y" and set
                // to white otherwise.
                if (appBean.firebaseNotificationIntent.equals("SynonexFirebaseMessagingServiceToNotification") && notificationId.equals(notiSourceId.trim())) {
                    appBean.firebaseNotificationIntent = "";
                    // A matched name containing "@" gets the highlight colour without the blinking
                    // animation.
                    if (name.contains("@")) {
                        holder.colornotification.setBackgroundColor(Color.parseColor("#ECE98E"));
                    } else {
                        // Highlight and blink the notification that was opened from the push message
                        holder.colornotification.setBackgroundColor(Color.parseColor("#ECE98E"));
                        // Alpha runs from 0 to 1 over 300 ms after a 50 ms start offset, then
                        // reverses. It repeats with no end, so the row keeps pulsing.
                        Animation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(300);
                        anim.setStartOffset(50);
                        anim.setRepeatMode(Animation.REVERSE);
                        anim.setRepeatCount(Animation.INFINITE);
                        holder.colornotification.startAnimation(anim);
                        holder.colornotification.setBackgroundColor(Color.parseColor("#ECE98E"));
                    }

                } else {
                    if(jsonObject.getString("imp_notification").equals("Y"))
                    {
                        holder.colornotification.setBackgroundColor(Color.parseColor("#ECE98E"));
                    }
                    else {
                        holder.colornotification.setBackgroundColor(Color.WHITE);
                    }
                }

                // Glide shows the launcher icon while loading, draws a half-size thumbnail first,
                // and caches both the source and the resized image on disk.
                Glide.with(getApplicationContext())
                        .load(jsonObject.getString("notification_proj_img_path"))
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.launchicon)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.projlogo);
                holder.date.setText(jsonObject.getString("notification_created_timestamp"));
                holder.usrname.setText(jsonObject.getString("notification_created_userName"));
                Glide.with(getApplicationContext())
                        .load(jsonObject.getString("notification_created_userImg"))
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.defaultuserimage)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.userimg);
                // Derives a lookup key from the user image path: split on dots, take the third
                // piece, then keep the text after "userimages/". Example:
                // "a.b.c/userimages/x7.png" splits into a, b, c/userimages/x7 and png; the third
                // piece yields "x7". A path with fewer than three pieces, or no "userimages/" in
                // the third, throws ArrayIndexOutOfBoundsException, which the JSONException catch
                // below does not take.
                final String groupName=jsonObject.getString("notification_created_userImg");
                System.out.println("groupName----------->" + groupName);
                String[] parts1 = groupName.split("\\.");
                String useridnew11 = parts1[0];
                System.out.println("useridnew1----------->" + useridnew11);
                String useridnew12 = parts1[1];
                System.out.println("useridnew2----------->" + useridnew12);
                String useridnew13 = parts1[2];
                System.out.println("useridnew3----------->" + useridnew13);

                String[] parts2 = useridnew13.split("userimages/");
                String useridnew21 = parts2[0];
                System.out.println("useridnewupdated1----------->" + useridnew21);
                final String useridnew22 = parts2[1];
                System.out.println("useridnewupdated2----------->" + useridnew22);
                holder. userimg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Puts the matched userId in appBean.contactDetail before starting
                        // UserInfo; when no contact matches, the raw key itself is stored.
                        appBean.contactDetail = getuserId(useridnew22);
                        Intent j = new Intent(getApplicationContext(), UserInfo.class);
                        startActivity(j);
                    }
                });

                holder.check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row disappears locally before the server is told. The id and history
                        // status sent are the values captured when this row was bound.
                        jsonArray.remove(position);
                        ea.notifyDataSetChanged();
                        new DeleteNotification(notificationId, historyStatus,position).execute();
                    }
                });
            }catch (JSONException e) {
                e.printStackTrace();
            }
            return vi;
        }
    }

    @Override
    public void onBackPressed() {
        // When appBean.pudhnotificationback is set, back clears the flag and starts
        // PlaceholderFragment instead of simply closing. Otherwise the activity finishes.
        if (appBean.pudhnotificationback) {
            appBean.pudhnotificationback = false;
            Intent i_back_home = new Intent(getApplicationContext(), PlaceholderFragment.class);
            startActivity(i_back_home);
        } else {
            finish();
        }
    }


    /**
     * Reports a checked notification to the server with the updateNotificationCheckedStatus
     * action. It has no onPostExecute, so nothing runs on the UI thread afterwards.
     */
    public class DeleteNotification extends AsyncTask<Void, Integer, Void> {
        String notificationId, historyStatus,result ="";
        int position = 0;

        public DeleteNotification(String notificationId, String historyStatus,int position) {
            this.notificationId = notificationId;
            this.historyStatus = historyStatus;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act","updateNotificationCheckedStatus"));
            nameValuePairs.add(new BasicNameValuePair("checkednotificationId",notificationId));
            nameValuePairs.add(new BasicNameValuePair("historyStatus",historyStatus));
            try {
                result = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs,getApplicationContext());
                // The reply counts as "success" after trimming, compared without regard to case.
                // Any exception in the request or after it is caught and dropped, so a failed
                // report leaves the row already removed on screen.
                if(result.trim().equalsIgnoreCase("success")){
                    lvNotifications.removeAllViews();
                }
            }catch (Exception e){}
            return null;
        }
    }
}
