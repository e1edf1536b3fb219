package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.lang.reflect.Proxy;

// Helper of the App Indexing and Drive stand-ins (those APIs are not served here): an Api whose
// client needs no Play services; it reports connected as soon as GoogleApiClient connects it.
public final class LocalApi {
    public static Api<Api.ApiOptions.NoOptions> create(String name) {
        return new Api<>(name, new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
            @Override
            public Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NoOptions options,
                                          GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failed) {
                final boolean[] connected = {false};
                return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class[]{Api.Client.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "connect":
                            connected[0] = true;
                            new android.os.Handler(looper).post(() -> ((BaseGmsClient.ConnectionProgressReportCallbacks) args[0])
                                    .onReportServiceBinding(ConnectionResult.RESULT_SUCCESS));
                            return null;
                        case "disconnect":
                            connected[0] = false;
                            return null;
                        case "isConnected":
                            return connected[0];
                        case "getEndpointPackageName":
                            return context.getPackageName();
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "equals":
                            return proxy == args[0];
                    }
                    Class<?> r = method.getReturnType();
                    // Every other Api.Client method does nothing and returns false, 0 or null,
                    // where a Play services client would do the work.
                    return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : null;
                });
            }
        }, new Api.ClientKey<>());
    }
}
