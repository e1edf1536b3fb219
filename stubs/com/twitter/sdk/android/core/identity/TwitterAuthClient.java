package com.twitter.sdk.android.core.identity;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

// Stand-in for Twitter Kit (not served here): Twitter can't be reached from here, so the e-mail request fails.
public class TwitterAuthClient {
    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Twitter is not reachable"));
    }
}
