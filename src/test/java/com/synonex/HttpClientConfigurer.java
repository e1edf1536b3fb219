package com.synonex;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Robolectric's class loading with one change: org.apache.http loads whole from the build's httpclient/httpcore 4.5 jars
 * (before android-all on the class path), not partly from android-all, whose few older classes (SSLSocketFactory,
 * HttpConnectionParams, ...) don't fit httpclient 4.5's DefaultHttpClient. Robolectric takes it as a plugin (META-INF/services).
 */
public class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
