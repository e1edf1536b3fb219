package com.twitter.sdk.android.core;

// Stand-in for Twitter Kit (not served here): a user's OAuth token.
public class TwitterAuthToken {
    public final String token, secret;

    public TwitterAuthToken(String token, String secret) {
        this.token = token;
        this.secret = secret;
    }
}
