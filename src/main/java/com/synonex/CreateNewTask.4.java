package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.CustomImageView;
import com.synonex.services.toastProvider;
import com.synonex.twitterconnect.TwitterActivity;
import com.twitter.sdk.android.core.TwitterCore;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for writing a new task. Tapping an entry in the member or Twitter-friend list inserts
 * that name into the description or the task name.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {

    public static String textpas;
    public static String twitter_aliasname;
    public static String twitter_image;
    public static String twitter_username;
    TextView commentheader;
    int length;
    ImageView post;
    CoordinatorLayout snackBarView;
    EditText taskDesc;
    EditText taskName;
    RelativeLayout userlayout, viewerUserLayout;
    int i;
    String msgToSend;
    boolean afterUrlCall;
    String match;
    /**
     * Filled in step, one name and one image per listed row, on the first build only.
     */
    ArrayList<String> comparatorList, comparatorListImage;
    private boolean twitter;

    // Shows the users matching a mention in the description; a click completes the mention
    private void viewer1(JSONArray contacts) {
        viewerUserLayout = (RelativeLayout) findViewById(R.id.toaddviewer);
        viewerUserLayout.setVisibility(View.VISIBLE);
        // Clears earlier suggestions so repeated mention lookups don't stack lists.
        viewerUserLayout.removeAllViews();
        LinearLayout tempLay = new LinearLayout(CreateNewTask.this);
        tempLay.setOrientation(LinearLayout.VERTICAL);
        tempLay.removeAllViews();
        for (int i = 0; i < contacts.length(); i++) {

            try {

                JSONObject c = contacts.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops the layout root's layout_* attributes. The
                // row takes the container's default params when it is added.
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);

                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                // INVISIBLE keeps the spinner's space in the row, while the controls below are
                // GONE and take none.
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);
                userItemName.setText(c.getString("name"));
                // Appends each shown name with no separator, so "Ann" then "Bob" adds "AnnBob".
                match = match + c.getString("name");


                tempLay.addView(inflatedLayout);
                // The container's tag is overwritten on every row and ends up holding the last
                // name.
                tempLay.setTag(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        // Replaces everything from the last "@" onward with "@" plus the chosen
                        // name, so "Ask @jo" with "John" becomes "Ask @John". The text must
                        // contain an "@". With none, lastIndexOf gives -1 and substring throws.
                        taskDesc.setText(taskDesc.getText().toString().substring(0, taskDesc.getText().toString().lastIndexOf("@")) + "@" + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        viewerUserLayout.setVisibility(View.GONE);
                    }
                });

            } catch (JSONException e) {
                // An entry missing "name" or "userImg" throws before its row is added. It is
                // skipped and the remaining rows still show.
                e.printStackTrace();
            }

        }
        viewerUserLayout.addView(tempLay);
    }

    // Builds the list of project members and, when enabled, Twitter friends to pick from
    private void viewer1(JSONArray item, JSONArray postArray, JSONArray reply) {

        userlayout = (RelativeLayout) findViewById(R.id.toadd);
        userlayout.setVisibility(View.VISIBLE);
        LinearLayout templayout = new LinearLayout(CreateNewTask.this);
        templayout.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayou = inflater1.inflate(R.layout.background_for_twitter, null);
        commentheader = (TextView) inflatedLayou.findViewById(R.id.twitterhead);
        // The members header goes first. Entries of item, postArray and reply then follow in one
        // list, with no header between them.
        commentheader.setText("Project Members");

        templayout.addView(inflatedLayou);

        for (int i = 0; i < item.length(); i++) {

            try {

                JSONObject c = item.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);
                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);
                userItemName.setText(c.getString("name"));
                match = match + c.getString("name");

                // Names and images are recorded only on the first build. afterUrlCall is set once
                // the list is complete, so later rebuilds add no duplicates. Each row adds one
                // entry to both lists, which keeps them index-aligned.
                if (!afterUrlCall) {
                    comparatorList.add(c.getString("name"));
                    comparatorListImage.add(c.getString("userImg"));
                }

                templayout.addView(inflatedLayout);
                templayout.setTag(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                // Ids restart at 0 in each loop, so rows from different sections share ids. Clicks
                // take the name from the tag, not the id.
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        // Appends the name right after the current text with nothing in between,
                        // so "Hi @" plus "Ann" gives "Hi @Ann". No "@" is added here.
                        taskDesc.setText(taskDesc.getText().toString() + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        for (int i = 0; i < postArray.length(); i++) {

            try {

                JSONObject c = postArray.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);
                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);
                userItemName.setText(c.getString("name"));
                match = match + c.getString("name");

                if (!afterUrlCall) {
                    comparatorList.add(c.getString("name"));
                    comparatorListImage.add(c.getString("userImg"));
                }

                templayout.addView(inflatedLayout);
                templayout.setTag(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        taskDesc.setText(taskDesc.getText().toString() + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        for (int i = 0; i < reply.length(); i++) {

            try {

                JSONObject c = reply.getJSONObject(i);

                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View inflatedLayout = inflater.inflate(R.layout.task_user_item, null);
                final TextView userItemName = (TextView) inflatedLayout.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) inflatedLayout.findViewById(R.id.userItemImg);

                // load string image to circular image
                Glide.with(getApplicationContext())
                        .load(c.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) inflatedLayout.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);

                LinearLayout linearlayminus = (LinearLayout) inflatedLayout.findViewById(R.id.linearlayminus);
                ImageView addUserremoveLink = (ImageView) inflatedLayout.findViewById(R.id.addUserremoveLink);
                LinearLayout hour = (LinearLayout) inflatedLayout.findViewById(R.id.userhours);
                hour.setVisibility(View.GONE);
                addUserremoveLink.setVisibility(View.GONE);
                linearlayminus.setVisibility(View.GONE);


                // In this loop the row is added before "name" is read. An entry without "name"
                // therefore still shows, as an empty row with no click listener. In the loops
                // above, a bad entry is skipped whole.
                templayout.addView(inflatedLayout);
                templayout.setTag(c.getString("name"));

                if (!afterUrlCall) {
                    comparatorList.add(c.getString("name"));
                    comparatorListImage.add(c.getString("userImg"));
                }
                // Reply entries are not appended to match, unlike the other sections.
                userItemName.setText(c.getString("name"));

                inflatedLayout.setTag(c.getString("name"));
                inflatedLayout.setId(i);
                inflatedLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String pos, int id) {
                        taskDesc.setText(taskDesc.getText().toString() + pos);
                        taskDesc.setSelection(taskDesc.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // With a loaded friend list, friends are listed under a Twitter header. Without one, only
        // the header is added, and only when a Twitter session is active. Both cases need the
        // switch preference on, and it defaults to off.
        if (TwitterActivity.friendArrayList != null) {
            SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
            if (prefs.getBoolean("needComments_SwitchCompat", false)) {

                twitterHeader(templayout);

                for (int i = 0; i < TwitterActivity.friendArrayList.size(); i++) {

                    userlayout.setVisibility(View.VISIBLE);

                    LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View inflatedLayou4 = inflater3.inflate(R.layout.task_user_item, null);

                    final TextView textcomponent4 = (TextView) inflatedLayou4.findViewById(R.id.userItemName);
                    CustomImageView userImg = (CustomImageView) inflatedLayou4.findViewById(R.id.userItemImg);

                    // friendArrayList1 is read at index i of friendArrayList, so it needs at least
                    // as many entries.
                    if (TwitterActivity.friendArrayList1 != null && !TwitterActivity.friendArrayList1.equals(""))
                    // load string image to circular image
                    {
                        // A half-resolution thumbnail is shown while the full image loads.
                        // DiskCacheStrategy.ALL keeps both the source and the resized image on
                        // disk.
                        Glide.with(getApplicationContext())
                                .load(TwitterActivity.friendArrayList1.get(i))
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userImg);
                    }
                    else
                        userImg.setBackgroundResource((R.drawable.defaultuserimage));


                    ImageView userAccesSpinner = (ImageView) inflatedLayou4.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);

                    LinearLayout linearlayminus = (LinearLayout) inflatedLayou4.findViewById(R.id.linearlayminus);
                    ImageView addUserremoveLink = (ImageView) inflatedLayou4.findViewById(R.id.addUserremoveLink);
                    LinearLayout hour = (LinearLayout) inflatedLayou4.findViewById(R.id.userhours);

                    hour.setVisibility(View.GONE);
                    addUserremoveLink.setVisibility(View.GONE);
                    linearlayminus.setVisibility(View.GONE);

                    textcomponent4.setText(TwitterActivity.friendArrayList.get(i));
                    match = match + TwitterActivity.friendArrayList.get(i);

                    if (!afterUrlCall) {
                        comparatorList.add(TwitterActivity.friendArrayList.get(i));
                        comparatorListImage.add(TwitterActivity.friendArrayList.get(i));
                    }

                    templayout.addView(inflatedLayou4);
                    templayout.setTag(TwitterActivity.friendArrayList.get(i));


                    inflatedLayou4.setTag(TwitterActivity.friendArrayList.get(i));
                    inflatedLayou4.setId(i);
                    // Copy of i for the listeners. An anonymous class can only capture an
                    // effectively final local, and this copy keeps this row's index.
                    final int finalI = i;
                    inflatedLayou4.setOnClickListener((new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {

                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String pos, int id) {
                            // Twitter friends are inserted into the task name, not the description
                            // as member picks are. This click also replaces the post button's
                            // listener below.
                            taskName.setText(taskName.getText().toString() + pos);
                            taskName.setSelection(taskName.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();

                            // Posting now asks where the message should go
                            post.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Each friend tap installs a fresh listener that captures that
                                    // friend's finalI. The last friend tapped therefore decides
                                    // the Twitter recipient, and the listener stays in place until
                                    // another tap replaces it.
                                    final List<String> your_array_list = new ArrayList<String>();
                                    your_array_list.add("Discard");
                                    your_array_list.add("Conversation Only");
                                    your_array_list.add("Twitter and Conversation");
                                    your_array_list.add("Cancel");
                                    appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
                                    appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(
                                            android.graphics.Color.TRANSPARENT));
                                    appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                                    appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations =
                                            R.style.DialogAnimation;
                                    ListView list = (ListView) appBean.dialogpopupfeed.getWindow()
                                            .findViewById(R.id.listview);
                                    list.setBackgroundResource(R.drawable.rounded_edges_login);
                                    list.setAdapter(new MyAdapterCustom(CreateNewTask.this,
                                            (ArrayList<String>) your_array_list));
                                    appBean.dialogpopupfeed.show();
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view,
                                                                int position, long rowId) {

                                            // Options are matched by their label text, so the
                                            // strings added above and the checks below must stay
                                            // identical.
                                            String selectedFromList = (your_array_list.get(position));
                                            if (selectedFromList.equals("Cancel")) {
                                                appBean.dialogpopupfeed.dismiss();
                                            }
                                            if (selectedFromList.equals("Discard")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                // Only the description is cleared. The task name,
                                                // including any inserted friend name, is kept.
                                                taskDesc.setText("");

                                            }
                                            if (selectedFromList.equals("Conversation Only")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                // Posts without Twitter: twitter is cleared and
                                                // Create() sends msgToSend.
                                                twitter = false;
                                                msgToSend = taskDesc.getText().toString();
                                                Create();

                                            }

                                            if (selectedFromList.equals("Twitter and Conversation")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                // Stored in public static fields before
                                                // showdialogtwitter() runs. They keep only the last
                                                // choice and are shared by every instance.
                                                textpas = taskDesc.getText().toString();
                                                // friendArrayList, friendArrayList1 and
                                                // friendArrayList2 are all read at the same index.
                                                // All three must be at least this long and in the
                                                // same order.
                                                twitter_aliasname = TwitterActivity.friendArrayList2.get(finalI);
                                                twitter_image = TwitterActivity.friendArrayList1.get(finalI);
                                                twitter_username = TwitterActivity.friendArrayList.get(finalI);

                                                // check for Internet status
                                                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {

                                                    twitter = true;

                                                    // Empty description text shows a toast instead of
                                                    // the Twitter dialog.
                                                    if (twitter)
                                                        if (!taskDesc.getText().toString().equals("")
                                                                && taskDesc.getText().toString() != null) {
                                                            showdialogtwitter();
                                                        } else {
                                                            toastProvider.showToast(CreateNewTask.this,
                                                                    "Enter some text");
                                                        }
                                                } else {
                                                    // Shown on snackBarView. The white text comes from
                                                    // the HTML font tag.
                                                    Snackbar snackbar = Snackbar.make(snackBarView,
                                                            Html.fromHtml("<font color=\"#ffffff\">No Internet " +
                                                                    "Connection</font>"), Snackbar.LENGTH_SHORT);
                                                    snackbar.show();

                                                }
                                            }
                                        }

                                    });
                                    // The picker closes as soon as post is tapped, before an
                                    // option is chosen, so Cancel does not bring it back.
                                    userlayout.setVisibility(View.GONE);
                                    viewerUserLayout.removeAllViews();
                                }
                            });
                        }
                    }));

                }

            }
        } else {
            SharedPreferences prefs = getSharedPreferences("your_prefs", Activity.MODE_PRIVATE);
            if (prefs.getBoolean("needComments_SwitchCompat", false)) {
                if (TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                    twitterHeader(templayout);
                    userlayout.setVisibility(View.VISIBLE);

                    LayoutInflater inflater3 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View inflatedLayou4 = inflater3.inflate(R.layout.task_user_item, null);
                    LinearLayout templay = (LinearLayout) inflatedLayou4.findViewById(R.id.timelayout);
                    templay.setVisibility(View.GONE);
                    CustomImageView userImg = (CustomImageView) inflatedLayou4.findViewById(R.id.userItemImg);
                    userImg.setVisibility(View.GONE);
                }
            }
        }
        userlayout.addView(templayout);
        // Marks the first build as done. From here on rows are still shown, but comparatorList and
        // comparatorListImage are left as they are.
        afterUrlCall = true;


    }

    /**
     * Adds the Twitter section header. Unlike the members header, its text is left as the layout
     * defines it.
     */
    private void twitterHeader(LinearLayout templayout) {
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View inflatedLayou3 = inflater2.inflate(R.layout.background_for_twitter, null);

        templayout.addView(inflatedLayou3);
    }
}
