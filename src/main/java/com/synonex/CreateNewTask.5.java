package com.synonex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.Copy_Move.Recent_Projects_Search;
import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.twitterconnect.Twitter_Compose;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

/**
 * Screen for creating a task, with an optional compose dialog that also posts the text as a tweet.
 * It reports network changes through the connection dialog.
 */
public class CreateNewTask extends Activity implements ConnectivityReceiver.ConnectivityReceiverListener {
    static Button dialogButton;
    static EditText edittext;
    Dialog dialog;
    static TextView uname, alias, character_count;
    int length;
    public static String twitter_username, twitter_aliasname, twitter_image, textpas;
    private boolean twitter;
    boolean twitterAndConversation;
    String msgToSend;
    String selectedProjId;
    Spinner projSpinner;
    TextView projecttitle;

    private void showdialogtwitter() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);
        edittext = dialog.findViewById(R.id.twitteredittext);
        character_count = dialog.findViewById(R.id.character_count);
        uname = dialog.findViewById(R.id.uname);
        alias = dialog.findViewById(R.id.alias);
        ImageView image = dialog.findViewById(R.id.imageView6);
        // A null or empty image value shows the default avatar, and Glide also shows it as the
        // placeholder while loading.
        if (twitter_image != null && !twitter_image.equals("")) {
            Glide.with(this).load(twitter_image).thumbnail(0.5f).crossFade().placeholder(R.drawable.defaultuserimage).diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        } else {
            image.setImageResource(R.drawable.defaultuserimage);
        }
        // A null or empty alias or name leaves the layout's own text in place.
        if (twitter_aliasname != null && !twitter_aliasname.equals("")) {
            alias.setText(twitter_aliasname);
        }

        if (twitter_username != null && !twitter_username.equals("")) {
            uname.setText(twitter_username);
        }
        ImageView imageClose = dialog.findViewById(R.id.button2);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogButton = dialog.findViewById(R.id.tweet_button);
        // Tweet button creates the task, posts the tweet and closes the dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Twitter_Compose.msgToSend1 = edittext.getText().toString();
                hideKeyboard();
                twitterAndConversation = true;
                msgToSend = Twitter_Compose.msgToSend1;
                // Create() runs first, with twitterAndConversation set and msgToSend copied from
                // the dialog text. composetweets() then reads edittext again, so the tweet carries
                // whatever the field holds at that moment.
                Create();
                composetweets();
                dialog.dismiss();
            }
        });

        // textpas is set before the watcher is attached, so the starting count and button state
        // are computed explicitly below.
        edittext.setText(textpas);
        length = edittext.length();
        String count = String.valueOf(length);
        // The limit is inclusive. 140 characters keeps the button enabled, and 141 disables it and
        // turns the count red. length() counts UTF-16 chars, so an emoji can count as 2.
        if (length <= 140) {
            character_count.setText(count);
            character_count.setTextColor(Color.parseColor("#808080"));
            dialogButton.setEnabled(true);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
        } else {
            character_count.setText(count);
            character_count.setTextColor(Color.parseColor("#ffe81c4f"));
            dialogButton.setEnabled(false);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
        }

        edittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // This repeats the initial check above on every edit so the count and button state
                // follow typing. Keep both copies in step.
                length = edittext.length();
                String count1 = String.valueOf(length);
                if (length <= 140) {
                    character_count.setText(count1);
                    character_count.setTextColor(Color.parseColor("#808080"));
                    dialogButton.setEnabled(true);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
                } else {
                    character_count.setText(count1);
                    character_count.setTextColor(Color.parseColor("#ffe81c4f"));
                    dialogButton.setEnabled(false);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
                }
            }
        });
        dialog.show();
    }

    private void composetweets() {
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);
        StatusesService statusesService = twitterApiClient.getStatusesService();
        // The request is asynchronous. The toast or error dialog appears only when the callback
        // fires, which may be after the dialog is dismissed.
        statusesService.update(edittext.getText().toString(), (long) 111, true, 37.782112059895600000, -122.400612831116000000, "", true, true, "").enqueue(new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                Toast.makeText(CreateNewTask.this, "Tweet succes", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void failure(TwitterException e) {
                new AlertDialog.Builder(CreateNewTask.this).setTitle("ERROR").setMessage(e.getLocalizedMessage()).setNeutralButton("OK", null).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume routes connectivity changes to this activity while it is in
        // front.
        CustomApplication.getInstance().setConnectivityListener(this);
        // classfrom must be non-null here. For "MyTasks" the project comes from
        // Recent_Projects_Search instead of the spinner. An empty title leaves the placeholder and
        // does not touch selectedProjId.
        if (appBean.classfrom.equals("MyTasks")) {
            projecttitle.setVisibility(View.VISIBLE);
            projSpinner.setVisibility(View.GONE);
            if (Recent_Projects_Search.selectedProjTitle.equals("")) {
                projecttitle.setText("-Select project-");
            } else {
                selectedProjId = Recent_Projects_Search.selectedProjectID;
                projecttitle.setText(Recent_Projects_Search.selectedProjTitle);
            }
        } else {
            projecttitle.setVisibility(View.GONE);
            projSpinner.setVisibility(View.VISIBLE);
        }
    }

    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, CreateNewTask.this);
    }
}
