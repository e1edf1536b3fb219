package com.microsoft.graph.core;

// Stand-in for Microsoft Graph SDK for Android (not served here): the client's settings.
public interface IClientConfig {
}
