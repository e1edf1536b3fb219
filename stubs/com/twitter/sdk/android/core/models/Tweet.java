package com.twitter.sdk.android.core.models;

// Stand-in for Twitter Kit (not served here): a tweet.
public class Tweet {
}
