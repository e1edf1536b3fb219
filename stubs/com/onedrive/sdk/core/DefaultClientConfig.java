package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.IAuthenticator;
import com.onedrive.sdk.logger.ILogger;

// Stand-in for the OneDrive SDK for Android (not served here): the client's settings.
public class DefaultClientConfig implements IClientConfig {
    public static IClientConfig createWithAuthenticator(IAuthenticator authenticator) {
        return new DefaultClientConfig();
    }

    @Override
    public ILogger getLogger() {
        return level -> {
        };
    }
}
