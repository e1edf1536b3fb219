package com.microsoft.graph.core;

import com.microsoft.graph.authentication.IAuthenticationAdapter;

// Stand-in for Microsoft Graph SDK for Android (not served here): the client's settings.
public class DefaultClientConfig implements IClientConfig {
    public static IClientConfig createWithAuthenticationProvider(IAuthenticationAdapter provider) {
        return new DefaultClientConfig();
    }
}
