package com.google.android.gms.appindexing;

import android.net.Uri;

// Stand-in for Google App Indexing's Thing (not served here): the indexed object.
public class Thing {
    public static class Builder {
        public Builder setName(String name) {
            return this;
        }

        public Builder setUrl(Uri url) {
            return this;
        }

        public Thing build() {
            return new Thing();
        }
    }
}
