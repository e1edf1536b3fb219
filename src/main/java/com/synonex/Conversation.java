/*
 * A fragment that only inflates R.layout.conversation. newInstance returns an instance with no
 * arguments set.
 */
package com.synonex;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Conversation extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER1 = "section_number";

    Conversation nestedConversation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.conversation, container,
                false);
    }


    public static Conversation newInstance() {
        return new Conversation();
    }

}
