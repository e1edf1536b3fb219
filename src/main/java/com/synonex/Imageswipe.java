/*
 * Image carousel. The activity attaches ImageAdapter to the ViewPager, and the adapter builds one
 * padded, fit-centered ImageView per page from a fixed list of seven cover drawables. It adds each
 * view to the pager on instantiate and removes it on destroy. The ImageView itself serves as the
 * page key, which is why isViewFromObject compares the view with the returned object.
 */
package com.synonex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class Imageswipe extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe);
        intialiseUIComponents();
    }

    private void intialiseUIComponents() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new ImageAdapter(this));
    }

    // Adapter class to implement swipe
    public class ImageAdapter extends PagerAdapter {
        Context context;
        private int[] GalImages = new int[]{
                R.drawable.cover1,
                R.drawable.cover2,
                R.drawable.cover3,
                R.drawable.cover4,
                R.drawable.cover5,
                R.drawable.cover6,
                R.drawable.cover7,
        };

        ImageAdapter(Context context){
            this.context=context;
        }

        @Override
        public int getCount() {
            // Page count follows the array length, so adding a drawable to GalImages adds a page.
            return GalImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // The horizontal activity margin is used as equal padding on all four sides.
            int padding = context.getResources().getDimensionPixelSize(
                    R.dimen.activity_horizontal_margin);
            imageView.setPadding(padding, padding, padding, padding);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(GalImages[position]);
            ((ViewPager) container).addView(imageView, 0);
            // The returned view becomes the key object later passed to isViewFromObject and
            // destroyItem.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }
}
