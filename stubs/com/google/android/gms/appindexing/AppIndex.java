package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.LocalApi;

// Stand-in for Google App Indexing (not served here): the API connects locally and start/end
// index nothing.
public final class AppIndex {
    public static final Api<Api.ApiOptions.NoOptions> API = LocalApi.create("AppIndex.API");
    public static final AppIndex AppIndexApi = new AppIndex();

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
