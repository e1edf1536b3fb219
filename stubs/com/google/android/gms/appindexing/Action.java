package com.google.android.gms.appindexing;

import android.net.Uri;

// Stand-in for Google App Indexing's Action (not served here): a user action on an indexed page.
public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }

    public static class Builder {
        public Builder(String type) {
        }

        public Builder setObject(Thing object) {
            return this;
        }

        public Builder setActionStatus(String status) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
