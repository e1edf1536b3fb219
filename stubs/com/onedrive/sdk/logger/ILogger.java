package com.onedrive.sdk.logger;

// Stand-in for the OneDrive SDK for Android (not served here): the SDK's logger.
public interface ILogger {
    void setLoggingLevel(LoggerLevel level);
}
