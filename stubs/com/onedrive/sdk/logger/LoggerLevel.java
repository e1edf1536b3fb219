package com.onedrive.sdk.logger;

// Stand-in for the OneDrive SDK for Android (not served here): log levels.
public enum LoggerLevel {
    Debug
}
