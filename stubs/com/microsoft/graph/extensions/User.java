package com.microsoft.graph.extensions;

// Stand-in for Microsoft Graph SDK for Android (not served here): a user's profile.
public class User {
    public String id, mail, givenName, surname;
}
