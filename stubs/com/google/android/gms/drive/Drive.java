package com.google.android.gms.drive;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.LocalApi;
import com.google.android.gms.common.api.Scope;

// Stand-in for the Play services Drive API (not served here): the API connects locally.
public final class Drive {
    public static final Api<Api.ApiOptions.NoOptions> API = LocalApi.create("Drive.API");
    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
}
