package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;
import java.lang.reflect.Proxy;

import retrofit2.Call;

// Stand-in for Twitter Kit (not served here): Twitter's API can't be reached from here, so every call of
// a service fails when it is enqueued.
public class TwitterApiClient {
    public TwitterApiClient(TwitterSession session) {
    }

    public AccountService getAccountService() {
        return getService(AccountService.class);
    }

    public StatusesService getStatusesService() {
        return getService(StatusesService.class);
    }

    @SuppressWarnings("unchecked")
    protected <T> T getService(Class<T> cls) {
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, (service, method, args) ->
                Proxy.newProxyInstance(Call.class.getClassLoader(), new Class[]{Call.class}, (call, m, a) -> {
                    if (m.getName().equals("enqueue"))
                        ((retrofit2.Callback) a[0]).onFailure((Call) call, new IOException("Twitter is not reachable"));
                    return null;
                }));
    }
}
