/*
 * Shows one activity-feed message in full, reading its text, poster, date and avatar URL from
 * static fields on appBean, and lets the user act on it through a popup menu. When the launching
 * intent carries a "json_data" extra, tapping the "more" area parses it into a one-element
 * JSONArray. openDialog then builds the option list from the feed type and ownership, and copies
 * the message fields back into appBean and CreateNewTask for whichever screen comes next. Choosing
 * an option opens Replyfeed or CreateNewTask, or confirms and runs deleteFeed, which posts to the
 * server and finishes with ActivityFeedActivity.refresh set. Connectivity is reported once at
 * creation and again through the listener registered in onResume.
 */
package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.CircleTransform;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.HTTPService;
import com.synonex.services.toastProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class activityFeedFullMsg extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    LinearLayout moreimagelayout;
    ImageView moreimg,userImg;
    /**
     * Static, so it keeps the last value across instances; openDialog sets it each time the menu
     * is built, and deleteFeed.doInBackground reads it as the feedId to send.
     */
    public static String feedIdToDelete="";

    /**
     * Holds the raw reply from the delete post; deleteFeed never resets it, and it keeps its
     * previous value if the post throws.
     */
    String responseResult="";

    /**
     * Set to "activityFeed" only when Edit is chosen and never reset in this class.
     */
    public static String menuType="";

    /**
     * Comment text handed to Replyfeed for editing; static, so a failed read leaves the text of an
     * earlier edit in place.
     */
    public static String data="";
    /**
     * Cleared just before a delete starts; nothing in this class sets it back to true.
     */
    public static boolean scrollFlag=false;
    ProgressBar feedScrollProgres;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_full_msg);
        // intialise reads appBean fields directly, so the caller must fill them before starting
        // this activity.
        intialise();
        checkConnection();
    }
    private void intialise()
    {
        TextView desc= (TextView) findViewById(R.id.actFeedFullMsg);
        feedScrollProgres = (ProgressBar)findViewById(R.id.actFeedProgressBar);
        // The escaped title is written back into appBean, so later readers of
        // activityTaskCreationTitle get the escaped form.
        appBean.activityTaskCreationTitle=HTTPService.EscapeHtmlSpecialCharsJSON(appBean.activityTaskCreationTitle);
        desc.setText(Html.fromHtml(appBean.activityTaskCreationTitle));
        // Needed so that links in the HTML-rendered text respond to taps.
        desc.setMovementMethod(LinkMovementMethod.getInstance());
        TextView name= (TextView) findViewById(R.id.actFeedfullMsgName);
        name.setText(appBean.activityFeedViewFeedPostedBy);
        moreimg = (ImageView) findViewById(R.id.moreimg);
        moreimagelayout = (LinearLayout) findViewById(R.id.moreimagelayout);
        TextView date= (TextView) findViewById(R.id.actFeedfullMsgDate);
        date.setText(appBean.activityFeedViewFeedDate);
        userImg= (ImageView) findViewById(R.id.actFeedfullMsgImg);
        // Shows a half-size thumbnail first, crops the avatar to a circle, uses user2 until
        // loading finishes, and caches both source and transformed images on disk.
        Glide.with(getApplicationContext())
                .load(appBean.activityFeedImgUrl)
                .thumbnail(0.5f).crossFade()
                .placeholder(R.drawable.user2)
                .transform(new BitmapTransformation[]{new CircleTransform(activityFeedFullMsg.this)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(userImg);


        // A notification launch hides the menu entry; classfrom must be non-null or equals throws
        // here.
        if (appBean.classfrom.equals("fromnotification")){
            moreimg.setVisibility(View.GONE);
            moreimagelayout.setVisibility(View.GONE);
        }
        else {
            moreimg.setVisibility(View.VISIBLE);
            moreimagelayout.setVisibility(View.VISIBLE);
        }

        // Without a "json_data" extra no click listener is attached, so the "more" area does
        // nothing.
        if(getIntent().getStringExtra("json_data")!=null){

        final String value = getIntent().getStringExtra("json_data");
        moreimagelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                System.out.println("Is it coming inside");
                //open dialog

                    try {
                        // The extra is parsed anew on each tap and wrapped in a one-element array,
                        // because openDialog always reads index 0.
                        JSONObject js = new JSONObject(value);
                        JSONArray jsArray = new JSONArray();
                        jsArray.put(js);
                        openDialog(jsArray);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

        });}
    }
    /**
     * Expects a JSONArray whose first object has activityfeed_type, UserId, feedId, commentData,
     * CreatedTime, commentedUser and level, plus pId when level is not "1". A missing key throws
     * JSONException, which is printed, and any step after it is skipped.
     */
    private void openDialog(final JSONArray value){


        try {

            // Example: a "text" post by another user outside "My Projects" gives Reply, Task and
            // Cancel; the author, or anyone in "My Projects", also gets Edit and Delete. An
            // unknown type leaves the list empty, but the dialog is still shown.
            final List your_array_list = new ArrayList();


            if(value.getJSONObject(0).getString("activityfeed_type").equals("text")){
                // The short menu applies only when both hold: the viewer is not the author and the
                // project type is not "My Projects".
                if(!(appBean.userId.equals(value.getJSONObject(0).getString("UserId"))) && (!appBean.agileProjType.equals("My Projects"))){

                    your_array_list.add("Reply");
                    your_array_list.add("Task");
                    your_array_list.add("Cancel");
                }else{
                    your_array_list.add("Reply");
                    your_array_list.add("Edit");

                    your_array_list.add("Task");
                    your_array_list.add("Delete");
                    your_array_list.add("Cancel");
                }
            }else if(value.getJSONObject(0).getString("activityfeed_type").equals("file")){
                if(!(appBean.userId.equals(value.getJSONObject(0).getString("UserId"))) && (!appBean.agileProjType.equals("My Projects"))){

                    your_array_list.add("Reply");
                    your_array_list.add("Cancel");
                }else{
                    your_array_list.add("Reply");
                    your_array_list.add("Task");
                    your_array_list.add("Delete");
                    your_array_list.add("Cancel");
                }

            }else if(value.getJSONObject(0).getString("activityfeed_type").equals("voice")){
                if(!(appBean.userId.equals(value.getJSONObject(0).getString("UserId"))) && (!appBean.agileProjType.equals("My Projects"))){

                    your_array_list.add("Reply");
                    your_array_list.add("Cancel");
                }else{
                    your_array_list.add("Reply");
                    your_array_list.add("Delete");
                    your_array_list.add("Cancel");
                }

            }

            // Kept in appBean rather than a local, so the item listener below reaches the same
            // dialog to dismiss it.
            appBean.dialogpopupfeed=new Dialog(activityFeedFullMsg.this);


            appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
            appBean.dialogpopupfeed.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
            appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

            ListView listview=(ListView)appBean.dialogpopupfeed.getWindow().findViewById(R.id.listview);

            listview.setBackgroundResource(R.drawable.rounded_edges_login);
            MyAdapterCustom adapter=new MyAdapterCustom(activityFeedFullMsg.this,(ArrayList)your_array_list);

            listview.setAdapter(adapter);
            appBean.dialogpopupfeed.show();

            adapter.getCount();

            // These shared fields are overwritten as soon as the menu opens, before any choice;
            // choosing Cancel does not restore them.
            appBean.feedIdToreply=""+value.getJSONObject(0).getString("feedId");
            appBean.activityTaskCreationTitle= value.getJSONObject(0).getString("commentData");
            appBean.activityTaskCreationTitle=HTTPService.EscapeHtmlSpecialCharsJSON(appBean.activityTaskCreationTitle);
            appBean.activityFeedViewFeedUserId=HTTPService.EscapeHtmlSpecialCharsJSON(value.getJSONObject(0).getString("UserId"));

            appBean.activityFeedViewFeedDate= value.getJSONObject(0).getString("CreatedTime");

            appBean.activityFeedViewFeedPostedBy= HTTPService.EscapeHtmlSpecialCharsJSON(value.getJSONObject(0).getString("commentedUser")) ;
            CreateNewTask.taskTitle=HTTPService.EscapeHtmlSpecialCharsJSON(value.getJSONObject(0).getString("commentData")) ;


            // Saved here because the deleteFeed task reads this static field, not the JSON.
            feedIdToDelete=""+value.getJSONObject(0).getString("feedId");




            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, final View view,
                                        int position, long id) {
                    // position indexes the same list the adapter shows, so it maps straight to the
                    // tapped label.
                    final String item=(String)your_array_list.get(position);

                    // Labels are distinct, so of these separate checks at most one matches per
                    // tap.
                    if(item.equals("Cancel")){
                        appBean.dialogpopupfeed.dismiss();
                    }
                    if(item.equals("Reply")){
                        try{
                            appBean.type="ReplyFeed";
                            // Stores "true" or "false", not the level number; for example level
                            // "1" gives "true".
                            appBean.level=String.valueOf(value.getJSONObject(0).getString("level").equals("1"));
                            // A level-1 post is top level, so it serves as its own parent; deeper
                            // replies take their parent from pId.
                            if(value.getJSONObject(0).getString("level").equals("1")){
                                appBean.feedId=value.getJSONObject(0).getString("feedId");
                                appBean.parentfeedIdToreply=""+value.getJSONObject(0).getString("feedId");
                                Intent i=new Intent(getApplicationContext(),Replyfeed.class);
                                i.putExtra("type","reply");
                                i.putExtra("taskresult",value.toString());
                                startActivity(i);
                            }else{
                                appBean.feedId=value.getJSONObject(0).getString("feedId");
                                appBean.parentfeedIdToreply=""+value.getJSONObject(0).getString("pId");
                                Intent i=new Intent(getApplicationContext(),Replyfeed.class);
                                i.putExtra("taskresult",value.toString());
                                i.putExtra("type","reply");
                                startActivity(i);
                            }

                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
                    }
                    if(item.equals("Edit"))
                    {
                        menuType="activityFeed";
                        // edit clicked
                        try {
                            // Edit passes only the comment text as taskresult, while Reply passes
                            // the whole JSON array.
                            data = value.getJSONObject(0).getString("commentData");


                        } catch (JSONException ex) {

                            ex.printStackTrace();
                        }
                        appBean.dialogpopupfeed.dismiss();
                        Intent i=new Intent(getApplicationContext(),Replyfeed.class);
                        i.putExtra("taskresult", data);
                        i.putExtra("type", "edit");
                        startActivity(i);
                    }
                    if(item.equals("Task"))
                    {

                        try {
                            // Resets shared task state before CreateNewTask opens: it clears
                            // uploaded documents and classfrom, marks the type as activityFeed and
                            // links the task to this feedId.
                            appBean.dialogpopupfeed.dismiss();
                            appBean.projectTaskAspect = true;
                            appBean.uploadedDocumentArry = new JSONArray();
                            appBean.type = "activityFeed";
                            CreateNewTask.createType = "Tasks";
                            TaskListOfUsers.hideProject = true;
                            appBean.classfrom = "";
                            Intent createTask = new Intent(activityFeedFullMsg.this, CreateNewTask.class);
                            appBean.selectedFileId = value.getJSONObject(0).getString("feedId");
                            appBean.task_present_status = "create";
                            startActivity(createTask);
                        } catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                    if(item.equals("Delete")){
                        // The menu is closed first, and the confirmation is built non-cancelable,
                        // so only Yes or No dismisses it.
                        hideKeyboard();
                        appBean.dialogpopupfeed.dismiss();
                        try {
                            // delete clicked

                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activityFeedFullMsg.this);
                            // delete  Dailog
                            alertDialogBuilder.setMessage("Are you sure you want to Delete?").setCancelable(false)
                                    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,int id) {
                                            try{
                                                // Connectivity is checked before the task starts;
                                                // the author's UserId is stored for deleteFeed to
                                                // send as userId.
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                                                    scrollFlag=false;
                                                    appBean.commentuserid=value.getJSONObject(0).getString("UserId");
                                                    new deleteFeed().execute();
                                                }
                                                else {
                                                    toastProvider.showShortToast(activityFeedFullMsg.this, "No Internet Connection");
                                                }
                                            }
                                            catch (Exception ex){
                                                ex.printStackTrace();
                                            }
                                        }

                                    })
                                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,int id) {
                                            // No only closes the confirmation; the menu was
                                            // already dismissed.
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }catch (Exception ex){

                        }
                    }

                }
            });



        } catch (JSONException ex) {

            ex.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Shows the server dialog once for the current connection state at creation.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);

    }
    /**
     * Posts act=deleteFeed with userId from appBean.commentuserid and feedId from feedIdToDelete;
     * both must be set before execute, as the Yes handler does.
     */
    class deleteFeed extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("act", "deleteFeed"));
            nameValuePairs.add(new BasicNameValuePair("userId", appBean.commentuserid.toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("feedId", feedIdToDelete.toString().trim()));

            try {
                // Any exception is swallowed, so a failed post still reaches onPostExecute as if
                // it had succeeded.
                responseResult = HTTPService.executeHttpPost(appBean.appURL, nameValuePairs, getApplicationContext());

            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            hideKeyboard();
            // The outcome depends only on connectivity at this moment, not on the server reply:
            // when online it sets the refresh flag and closes this screen.
            if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                ActivityFeedActivity.refresh=true;
                finish();
            }
            else {
                toastProvider.showShortToast(activityFeedFullMsg.this, "No Internet Connection");
            }

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

    }
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard rather than forcing it closed; HIDE_IMPLICIT_ONLY limits
        // hiding to a keyboard that was shown implicitly.
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
