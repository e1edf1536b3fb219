package com.microsoft.graph.core;

// Stand-in for Microsoft Graph SDK for Android (not served here): error kinds.
public enum GraphErrorCodes {
    AuthenticationFailure
}
