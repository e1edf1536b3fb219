package com.twitter.sdk.android.core;

// Stand-in for Twitter Kit (not served here): the app's consumer key and secret.
public class TwitterAuthConfig {
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
    }
}
