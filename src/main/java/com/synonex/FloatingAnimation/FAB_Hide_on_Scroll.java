/*
 * A CoordinatorLayout behavior that hides a floating action button with its built-in animation
 * while content scrolls toward its end, and shows it again when the content scrolls back.
 */
package com.synonex.FloatingAnimation;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class FAB_Hide_on_Scroll extends FloatingActionButton.Behavior {
    /**
     * Default constructor for instantiating FAB_Hide_on_Scroll when it's inflated from XML layout
     */
    @SuppressWarnings("unused")
    public FAB_Hide_on_Scroll(Context context, AttributeSet attrs) {
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);
        // The visibility checks stop hide and show from being started again on every scroll event
        // in the same direction.
        if (child.getVisibility() == View.VISIBLE && dyConsumed > 0) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Setting INVISIBLE instead of leaving the button gone keeps it in
                    // CoordinatorLayout's nested-scroll dispatch, which skips gone children.
                    // Without this the show branch below would never be reached.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (child.getVisibility() != View.VISIBLE && dyConsumed < 0) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // Only vertical nested scrolls are accepted, so horizontal scrolling never hides or shows
        // the button.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
