package com.twitter.sdk.android.core;

// Stand-in for Twitter Kit (not served here): SDK set-up.
public class Twitter {
    public static void initialize(TwitterConfig config) {
    }
}
