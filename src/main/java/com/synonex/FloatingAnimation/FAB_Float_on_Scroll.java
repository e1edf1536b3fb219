/*
 * A CoordinatorLayout behavior that slides a floating action button down out of view while content
 * scrolls toward its end, and back to its resting place when the content scrolls the other way.
 */
package com.synonex.FloatingAnimation;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FAB_Float_on_Scroll extends FloatingActionButton.Behavior {

    /**
     * CoordinatorLayout creates behaviors named in layout XML through this two-argument
     * constructor, so it has to stay even though it is empty.
     */
    public FAB_Float_on_Scroll(Context context, AttributeSet attrs) {
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Positive dyConsumed means the scroll moved toward the end of the content. Translating by
        // height plus bottom margin, for example 56 + 16 = 72 px, shifts the button down by its
        // size and its gap; each event restarts the animation toward the same target.
        if (dyConsumed > 0) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            int fabBottomMargin = layoutParams.bottomMargin;
           child.animate().translationY(child.getHeight() + fabBottomMargin).setInterpolator(new LinearInterpolator()).start();

        } else if (dyConsumed < 0) {
            child.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so onNestedScroll never runs for horizontal
        // ones.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
