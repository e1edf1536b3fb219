/*
 * Supplies a pager page that only holds the fragment_image_two layout, with no state or logic of
 * its own.
 */
package com.synonex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Page 1 of ImageViewPagerAdapter; only inflates fragment_image_two.
 */
public class ImageTwoFragment extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor.
     */
    public ImageTwoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_image_two, container, false);
    }
}
