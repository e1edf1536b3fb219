/*
 * Shows a tweet-compose dialog prefilled with profile data and text held in static fields of
 * ActivityFeedActivity, and posts text through the Twitter SDK's statuses service. showDialog
 * builds the dialog, fills the avatar, alias and user name, and keeps a live character count that
 * enables the tweet button only at 140 characters or fewer. The dialog and its views are static,
 * so composetweets reads the text box created by the latest showDialog call and must not run
 * before it. The tweet button only stores the text and closes the dialog; posting is the separate
 * composetweets call.
 */
package com.synonex.twitterconnect;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.ActivityFeedActivity;
import com.synonex.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

import retrofit2.Call;

public class Twitter_Compose {
    Context context;
    /**
     * Static, so each showDialog call replaces the dialog that all instances and the listeners
     * below share.
     */
    static Dialog dialog;
    static TextView alias;
    /**
     * Holds the text as it was when the tweet button was pressed; it stays empty until then.
     */
    public static String msgToSend1 = "";
    static EditText edittext;
    static Button dialogButton;
    static TextView character_count;
    /**
     * Last measured text length, set when the dialog is built and again on every text change.
     */
    int length;
    static TextView uname;

    /**
     * The stored context is what composetweets uses for its toast and error dialog; showDialog
     * uses its own parameter instead.
     */
    public Twitter_Compose(Context context) {
        this.context = context;
    }

    public void showDialog(Context context) {
        dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.twitter_custom_compose);

        // These ids belong to the layout set just above, so the lookups must come after
        // setContentView.
        edittext = (EditText) dialog.findViewById(R.id.twitteredittext);
        character_count = (TextView) dialog.findViewById(R.id.character_count);
        uname = (TextView) dialog.findViewById(R.id.uname);
        alias = (TextView) dialog.findViewById(R.id.alias);
        ImageView userImageView1 = (ImageView) dialog.findViewById(R.id.imageView6);

        // user image
        if(ActivityFeedActivity.twitter_image ==null || ActivityFeedActivity.twitter_image.equals("")) {
            userImageView1.setImageResource(R.drawable.defaultuserimage);
        }
        else {
            // Glide first shows a half-size thumbnail and the default image while loading, and
            // caches the image on disk.
            Glide
                    .with(context)
                    .load(ActivityFeedActivity.twitter_image)
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.defaultuserimage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(userImageView1);
        }

        // alias name
        if (ActivityFeedActivity.twitter_aliasname != null && !ActivityFeedActivity.twitter_aliasname.equals("")) {
            // When no alias is set, the layout's own text for this view stays.
            alias.setText(ActivityFeedActivity.twitter_aliasname);
        }

        // user name
        if (ActivityFeedActivity.twitter_username != null && !ActivityFeedActivity.twitter_username.equals("")) {

            uname.setText(ActivityFeedActivity.twitter_username);
        }

        // cancel btn click
        ImageView drawable_cancel = (ImageView) dialog.findViewById(R.id.button2);
        drawable_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // tweet btn click
        dialogButton = (Button) dialog.findViewById(R.id.tweet_button);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent here; the text is only stored in msgToSend1, and composetweets
                // must be called to post.
                msgToSend1 = edittext.getText().toString();
                dialog.dismiss();
            }
        });

        // The prefill happens before the watcher is attached, so the block below sets the first
        // count and button state instead of onTextChanged.
        edittext.setText(ActivityFeedActivity.textpas);

        length = edittext.length();
        String CharacterCount = String.valueOf(length);

        // 140 is the cutoff: with 140 characters the count shows 140 and the button is enabled;
        // with 141 the count shows 141 in the alert colour and the button is disabled and greyed.
        if (length <= 140)
        {
            character_count.setText(CharacterCount);
            character_count.setTextColor(Color.parseColor("#808080"));
            dialogButton.setEnabled(true);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));

        }
        else {
            character_count.setText(CharacterCount);
            character_count.setTextColor(Color.parseColor("#ffe81c4f"));

            dialogButton.setEnabled(false);
            dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
        }

        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Repeats the initial check on every edit, so the count and button state always
                // match the current text.
                length = edittext.length();
                String CharacterCount = String.valueOf(length);

                if (length <= 140)
                {
                    character_count.setText(CharacterCount);
                    character_count.setTextColor(Color.parseColor("#808080"));
                    dialogButton.setEnabled(true);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.image_border_start));
                }

                else {
                    character_count.setText(CharacterCount);
                    character_count.setTextColor(Color.parseColor("#ffe81c4f"));

                    dialogButton.setEnabled(false);
                    dialogButton.setBackgroundColor(dialogButton.getContext().getResources().getColor(R.color.tw__light_gray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    void composetweets()
    {
        // The API client is built for the active session, so the update is sent as that user.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        final TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);
        StatusesService statusesService = twitterApiClient.getStatusesService();
        // The status text is read straight from the edit box, not from msgToSend1; the other
        // arguments are fixed values passed as written.
        Call<Tweet> tweetUpdate = statusesService.update(
                edittext.getText().toString(),
                111L,
                true,
                37.7821120598956,
                -122.400612831116,
                "",
                true,
                true,
                "");
        Callback<Tweet> twitterCallback = new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                Toast.makeText(context, "Tweet succes", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(TwitterException e) {
                // On failure the exception's localized message is shown in a dialog whose single
                // OK button only closes it.
                new AlertDialog.Builder(context)
                        .setTitle("ERROR")
                        .setMessage(e.getLocalizedMessage())
                        .setNeutralButton("OK", null).show();
            }
        };

        // enqueue returns at once; success or failure runs when the request finishes.
        tweetUpdate.enqueue(twitterCallback);
    }
}
