package com.microsoft.graph.extensions;

import com.microsoft.graph.concurrency.ICallback;
import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;
import com.microsoft.graph.core.IClientConfig;

// Stand-in for Microsoft Graph SDK for Android (not served here): no one can be signed in here, so requests fail.
public class GraphServiceClient {
    public UserRequest getMe() {
        return new UserRequest();
    }

    public static class UserRequest {
        public UserRequest buildRequest() {
            return this;
        }

        public void get(ICallback<User> callback) {
            callback.failure(new ClientException("Not signed in", null, GraphErrorCodes.AuthenticationFailure));
        }
    }

    public static class Builder {
        public Builder fromConfig(IClientConfig config) {
            return this;
        }

        public GraphServiceClient buildClient() {
            return new GraphServiceClient();
        }
    }
}
