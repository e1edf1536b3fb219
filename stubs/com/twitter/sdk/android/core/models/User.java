package com.twitter.sdk.android.core.models;

// Stand-in for Twitter Kit (not served here): a Twitter user as the API returns it.
public class User {
    public long id;
    public String name, email, screenName, profileImageUrl;
}
