/*
 * Callback contract for a tap or a long press at a list position.
 */
package com.synonex;

import android.view.View;

interface ClickListener {

    void onClick(View view, int position);

    void onLongClick(View view, int position);

}
