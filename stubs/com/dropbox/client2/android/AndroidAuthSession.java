package com.dropbox.client2.android;

import com.dropbox.client2.session.Session;

// Stand-in for the old Dropbox Android SDK (client2, not served here): a session of an Android app.
public class AndroidAuthSession implements Session {
}
