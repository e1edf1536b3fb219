/*
 * Holds the image and title views of one row for reuse.
 */
package com.synonex;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolderForCamera
{
	ImageView imageView;
	TextView txtTitle;
}
