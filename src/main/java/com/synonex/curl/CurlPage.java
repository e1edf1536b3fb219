package com.synonex.curl;

import android.graphics.Bitmap;

/** Content of the page a CurlView shows: the front bitmap (side 1) and the back colour (side 2). */
public class CurlPage {
    Bitmap front;
    int backColor;

    public void setTexture(Bitmap texture, int side) {
        if (side == 1) {
            front = texture;
        }
    }

    public void setColor(int color, int side) {
        if (side == 2) {
            backColor = color;
        }
    }
}
