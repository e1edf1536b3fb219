package com.twitter.sdk.android.core;

// Stand-in for Twitter Kit (not served here): the SDK's log settings.
public class DefaultLogger {
    public DefaultLogger(int logLevel) {
    }
}
