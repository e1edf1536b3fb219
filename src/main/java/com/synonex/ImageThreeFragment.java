/*
 * Fragment for the third pager page. It inflates fragment_image_three unattached and keeps no
 * state, so the framework can recreate it through the no-argument constructor.
 */
package com.synonex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ImageThreeFragment extends Fragment {

    public ImageThreeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        return inflater.inflate(R.layout.fragment_image_three, container, false);
    }
}
