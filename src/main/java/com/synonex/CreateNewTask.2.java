package com.synonex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen where a task text is written in taskName. A member picker can insert names into that
 * text, and posting can go to the conversation or to Twitter.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener{

    EditText taskName;
    RelativeLayout userlayout, viewerUserLayout;
    String msgToSend;
    ImageView post;
    private boolean twitter;
    CoordinatorLayout snackBarView;
    TextView commentheader;
    /**
     * Friend, team and Twitter names are concatenated here with no separator. Social rows are not
     * added.
     */
    String match;
    ArrayList<String> comparatorList, comparatorListImage;
    /**
     * Static fields are shared by every instance and hold the text and Twitter account from the
     * last "Twitter and Conversation" choice.
     */
    public static String textpas, twitter_aliasname, twitter_image, twitter_username;
    int length;
    int i;
    /**
     * False until viewer() finishes once, and true from then on.
     */
    boolean afterUrlCall;

    /**
     * Builds the member picker inside userlayout from three JSON arrays, then Twitter friends.
     * None of the arrays may be null because length() is called on each. Each element needs "name"
     * and "userImg". A missing key throws JSONException, and the per-element catch skips only that
     * row.
     */
    private void viewer(JSONArray friendArr, JSONArray teamMArr, JSONArray socialArr) {
        userlayout = (RelativeLayout) findViewById(R.id.toadd);
        userlayout.setVisibility(View.VISIBLE);
        LinearLayout got = new LinearLayout(CreateNewTask.this);
        got.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View image = layoutInflaterAndroid.inflate(R.layout.background_for_twitter, null);
        commentheader = (TextView) image.findViewById(R.id.twitterhead);
        commentheader.setText("Project Members");
        got.addView(image);

        for (int l = 0; l < friendArr.length(); l++) {
            try {
                JSONObject jO = friendArr.getJSONObject(l);


                // Inflated with no parent, so the root layout parameters of task_user_item are not
                // applied until the row is added to got.
                View prioarts = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                TextView userItemName = (TextView) prioarts.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) prioarts.findViewById(R.id.userItemImg);
                // Glide is given the application context, so the load is tied to the application
                // context rather than to this activity's lifecycle. The placeholder shows until
                // the image arrives, and the 0.5 thumbnail first loads a half-size version.
                Glide.with(getApplicationContext())
                        .load( jO.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) prioarts.findViewById(R.id.userAccesSpinner);
                // INVISIBLE keeps the spinner's space in the row, while the views hidden below
                // with GONE take no space.
                userAccesSpinner.setVisibility(View.INVISIBLE);
                LinearLayout linearminus = (LinearLayout) prioarts.findViewById(R.id.linearlayminus);
                ImageView addremoveLink = (ImageView) prioarts.findViewById(R.id.addUserremoveLink);
                LinearLayout times = (LinearLayout) prioarts.findViewById(R.id.userhours);
                times.setVisibility(View.GONE);
                addremoveLink.setVisibility(View.GONE);
                linearminus.setVisibility(View.GONE);

                userItemName.setText(jO.getString("name"));
                match = match + jO.getString("name");
                if (afterUrlCall == false) {
                    comparatorList.add(jO.getString("name"));
                    comparatorListImage.add(jO.getString("userImg"));
                }
                got.addView(prioarts);
                // The container tag is overwritten on every row and ends up holding the last added
                // name.
                got.setTag( jO.getString("name"));
                prioarts.setTag(jO.getString("name"));
                // Ids are indexes within each section, so friend, team and social rows can share
                // the same id. Clicks rely only on the tag.
                prioarts.setId(l);

                prioarts.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String s, int id) {
                        // Appends the tapped name with no separator: "Meet " plus "Ann" gives
                        // "Meet Ann". The id argument is never used.
                        taskName.setText(taskName.getText().toString()+s);
                        // Moves the cursor to the end so typing continues after the inserted name.
                        taskName.setSelection(taskName.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        for (int t = 0; t < teamMArr.length(); t++) {
            try {
                JSONObject jO = teamMArr.getJSONObject(t);

                View prioarts = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                TextView userItemName = (TextView) prioarts.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) prioarts.findViewById(R.id.userItemImg);
                Glide.with(getApplicationContext())
                        .load( jO.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) prioarts.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);
                LinearLayout linearminus = (LinearLayout) prioarts.findViewById(R.id.linearlayminus);
                ImageView addremoveLink = (ImageView) prioarts.findViewById(R.id.addUserremoveLink);
                LinearLayout times = (LinearLayout) prioarts.findViewById(R.id.userhours);
                times.setVisibility(View.GONE);
                addremoveLink.setVisibility(View.GONE);
                linearminus.setVisibility(View.GONE);
                userItemName.setText(jO.getString("name"));
                match = match + jO.getString("name");
                if (afterUrlCall == false) {
                    comparatorList.add(jO.getString("name"));
                    comparatorListImage.add(jO.getString("userImg"));
                }
                got.addView(prioarts);
                got.setTag( jO.getString("name"));
                prioarts.setTag(jO.getString("name"));
                prioarts.setId(t);

                prioarts.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String s, int id) {
                        taskName.setText(taskName.getText().toString()+s);
                        taskName.setSelection(taskName.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Social rows are built like the friend and team rows, but the comparator lists are
        // updated before the name is set.
        for (int s = 0; s < socialArr.length(); s++) {
            try {
                JSONObject jO = socialArr.getJSONObject(s);

                View prioarts = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                TextView userItemName = (TextView) prioarts.findViewById(R.id.userItemName);
                CustomImageView userItemImg = (CustomImageView) prioarts.findViewById(R.id.userItemImg);
                Glide.with(getApplicationContext())
                        .load( jO.getString("userImg"))
                        .thumbnail(0.5f)
                        .crossFade()
                        .placeholder(R.drawable.defaultuserimage)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userItemImg);

                ImageView userAccesSpinner = (ImageView) prioarts.findViewById(R.id.userAccesSpinner);
                userAccesSpinner.setVisibility(View.INVISIBLE);
                LinearLayout linearminus = (LinearLayout) prioarts.findViewById(R.id.linearlayminus);
                ImageView addremoveLink = (ImageView) prioarts.findViewById(R.id.addUserremoveLink);
                LinearLayout times = (LinearLayout) prioarts.findViewById(R.id.userhours);
                times.setVisibility(View.GONE);
                addremoveLink.setVisibility(View.GONE);
                linearminus.setVisibility(View.GONE);

                got.addView(prioarts);
                got.setTag(jO.getString("name"));
                if (afterUrlCall == false) {
                    comparatorList.add(jO.getString("name"));
                    comparatorListImage.add(jO.getString("userImg"));
                }
                userItemName.setText(jO.getString("name"));
                prioarts.setTag(jO.getString("name"));
                prioarts.setId(s);

                prioarts.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onItemClick(v.getTag().toString(), v.getId());
                    }

                    void onItemClick(String s, int id) {
                        taskName.setText(taskName.getText().toString()+s);
                        taskName.setSelection(taskName.getText().length());
                        userlayout.setVisibility(View.GONE);
                        viewerUserLayout.removeAllViews();
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Twitter rows need a loaded friendArrayList and the "needComments_SwitchCompat" switch in
        // "your_prefs", which defaults to false. When friendArrayList1 is non-null, it must be at
        // least as long as friendArrayList because it is read with get(k).
        if (TwitterActivity.friendArrayList != null) {
            Boolean twitterAccount = getSharedPreferences("your_prefs", MODE_PRIVATE).getBoolean("needComments_SwitchCompat", false);
            if (twitterAccount) {
                twitterHeader(got);
                for (int k = 0; k < TwitterActivity.friendArrayList.size(); k++) {
                    userlayout.setVisibility(View.VISIBLE);
                    View prioart = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                    TextView userItemName = (TextView) prioart.findViewById(R.id.userItemName);
                    CustomImageView userItemImg = (CustomImageView) prioart.findViewById(R.id.userItemImg);
                    // With no image list, every Twitter row shows the default user image.
                    if (TwitterActivity.friendArrayList1 == null) {
                        userItemImg.setBackgroundResource(R.drawable.defaultuserimage);
                    } else {
                        Glide.with(getApplicationContext())
                                .load(TwitterActivity.friendArrayList1.get(k))
                                .thumbnail(0.5f)
                                .crossFade()
                                .placeholder(R.drawable.defaultuserimage)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(userItemImg);

                    }
                    ImageView userAccesSpinner = (ImageView) prioart.findViewById(R.id.userAccesSpinner);
                    userAccesSpinner.setVisibility(View.INVISIBLE);
                    LinearLayout linearminus = (LinearLayout) prioart.findViewById(R.id.linearlayminus);
                    ImageView addremoveLink = (ImageView) prioart.findViewById(R.id.addUserremoveLink);
                    LinearLayout times = (LinearLayout) prioart.findViewById(R.id.userhours);
                    times.setVisibility(View.GONE);
                    addremoveLink.setVisibility(View.GONE);
                    linearminus.setVisibility(View.GONE);
                    userItemName.setText(TwitterActivity.friendArrayList.get(k));
                    match = match + TwitterActivity.friendArrayList.get(k);
                    if (afterUrlCall == false) {
                        comparatorList.add(TwitterActivity.friendArrayList.get(k));
                        comparatorListImage.add(TwitterActivity.friendArrayList.get(k));
                    }
                    got.addView(prioart);
                    got.setTag(TwitterActivity.friendArrayList.get(k));
                    prioart.setTag(TwitterActivity.friendArrayList.get(k));
                    prioart.setId(k);

                    // Copies k into a final variable so the inner listeners can use it. It later
                    // picks the alias, image and username at the same position in
                    // friendArrayList2, friendArrayList1 and friendArrayList.
                    final int finalK = k;
                    prioart.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onItemClick(v.getTag().toString(), v.getId());
                        }

                        void onItemClick(String s, int id) {
                            taskName.setText(taskName.getText().toString()+s);
                            taskName.setSelection(taskName.getText().length());
                            userlayout.setVisibility(View.GONE);
                            viewerUserLayout.removeAllViews();
                            // Tapping a Twitter row replaces post's click listener. From then on,
                            // post opens the four-option dialog. Tapping a non-Twitter row does
                            // not change post's listener.
                            post.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    final ArrayList<String> your_array_list = new ArrayList<String>();
                                    your_array_list.add("Discard");
                                    your_array_list.add("Conversation Only");
                                    your_array_list.add("Twitter and Conversation");
                                    your_array_list.add("Cancel");

                                    // The dialog is kept in appBean.dialogpopupfeed so each option
                                    // handler can dismiss it.
                                    appBean.dialogpopupfeed = new Dialog(CreateNewTask.this);
                                    appBean.dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    appBean.dialogpopupfeed.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    appBean.dialogpopupfeed.setContentView(R.layout.repo_multi_option);
                                    appBean.dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                                    final ListView list = (ListView) appBean.dialogpopupfeed.getWindow()
                                            .findViewById(R.id.listview);
                                    list.setBackgroundResource(R.drawable.rounded_edges_login);
                                    list.setAdapter(new MyAdapterCustom(CreateNewTask.this, your_array_list));
                                    appBean.dialogpopupfeed.show();
                                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        public void onItemClick(AdapterView<?> myAdapter, View myView,
                                                                int position, long mylng) {

                                            // Options are matched by their label text. Any label
                                            // changed in your_array_list must also be changed in
                                            // the equals checks below.
                                            String selectedFromList = (your_array_list
                                                    .get(position));
                                            if (selectedFromList.equals("Cancel")) {
                                                appBean.dialogpopupfeed.dismiss();
                                            }
                                            if (selectedFromList.equals("Discard")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                taskName.setText("");
                                            }
                                            // Clears the twitter flag and sends the current text
                                            // through Create().
                                            if (selectedFromList.equals("Conversation Only")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                twitter = false;
                                                msgToSend = taskName.getText().toString();
                                                Create();
                                            }
                                            // The static Twitter fields are assigned before the
                                            // connectivity check, so they stay set even when the
                                            // Snackbar branch runs.
                                            if (selectedFromList.equals("Twitter and Conversation")) {
                                                appBean.dialogpopupfeed.dismiss();
                                                textpas = taskName.getText().toString();
                                                twitter_aliasname = TwitterActivity.friendArrayList2.get(finalK);
                                                twitter_image = TwitterActivity.friendArrayList1.get(finalK);
                                                twitter_username = TwitterActivity.friendArrayList.get(finalK);
                                                // Connectivity is checked only for the Twitter
                                                // option. The conversation-only path calls Create()
                                                // without this check.
                                                boolean isInternetPresent = ConnectionDetector.isConnectingToInternet(getApplicationContext());
                                                if (isInternetPresent) {
                                                    twitter = true;
                                                    if (twitter) {
                                                        // With empty text, a toast is shown and
                                                        // showdialogtwitter() is not called.
                                                        if (!taskName.getText().toString().equals("") && taskName.getText().toString() != null) {
                                                            showdialogtwitter();
                                                        } else {
                                                            toastProvider.showToast(CreateNewTask.this, "Enter some text");
                                                        }
                                                    }
                                                } else {
                                                    Snackbar.make(snackBarView, Html.fromHtml("<font color=\"#ffffff\">No Internet Connection</font>"), Snackbar.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    });
                                    userlayout.setVisibility(View.GONE);
                                    viewerUserLayout.removeAllViews();
                                }
                            });
                        }
                    });
                }
            }
        } else {
            // Without a loaded friend list, Twitter content depends on the switch and also on an
            // active TwitterCore session.
            Boolean twitterAccount = getSharedPreferences("your_prefs", MODE_PRIVATE).getBoolean("needComments_SwitchCompat", false);
            if (twitterAccount && TwitterCore.getInstance().getSessionManager().getActiveSession() != null) {
                twitterHeader(got);
                userlayout.setVisibility(View.VISIBLE);
                View prioart = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_user_item, null);
                LinearLayout timelayout = (LinearLayout) prioart.findViewById(R.id.timelayout);
                timelayout.setVisibility(View.GONE);
                CustomImageView userItemImg = (CustomImageView) prioart.findViewById(R.id.userItemImg);
                userItemImg.setVisibility(View.GONE);

            }
        }
        // userlayout is not cleared first, so each call adds another block of rows beneath the
        // existing ones.
        userlayout.addView(got);
        // Set last, so a JSONException in any row does not stop the flag from being set.
        afterUrlCall = true;
    }

}
