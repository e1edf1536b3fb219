/*
 * Callback interface that hands a selected PhotoFilter to whoever implements it.
 */
package com.synonex.ImageEditor.filters;

import ja.burhanrashid52.photoeditor.PhotoFilter;

public interface FilterListener {

    void onFilterSelected(PhotoFilter photoFilter);
}
