package com.onedrive.sdk.core;

import com.onedrive.sdk.logger.ILogger;

// Stand-in for the OneDrive SDK for Android (not served here): the client's settings.
public interface IClientConfig {
    ILogger getLogger();
}
