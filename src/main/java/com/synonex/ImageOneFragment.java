/*
 * Fragment for the first pager page. It only inflates fragment_image_one without attaching it to
 * the container, leaving that to the FragmentManager.
 */
package com.synonex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ImageOneFragment extends Fragment {

    public ImageOneFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_image_one, container, false);
    }

}
