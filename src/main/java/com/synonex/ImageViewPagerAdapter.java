/*
 * Supplies three fixed fragments to a ViewPager, mapping positions 0, 1 and 2 to the one, two and
 * three image fragments. getCount reports totalPage, so the pager asks only for those three
 * positions.
 */
package com.synonex;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ImageViewPagerAdapter extends FragmentPagerAdapter {

    private Context _context;

    /** total number of pages. */
    int totalPage = 3;

    /**
     * Constructor of the class.
     *
     * @param context the Context object.
     * @param fm      the FragmentManager object.
     */
    public ImageViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this._context = context;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int position) {
        // Fallback for any position outside 0 to 2, which is returned as an empty Fragment.
        Fragment fr = new Fragment();

        switch (position) {
            case 0:
                fr = new ImageOneFragment();
                break;

            case 1:
                fr = new ImageTwoFragment();
                break;

            case 2:
                fr = new ImageThreeFragment();
                break;
        }

        return fr;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return totalPage;
    }
}
