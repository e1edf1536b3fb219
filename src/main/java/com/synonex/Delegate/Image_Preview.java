/*
 * Inherits all behavior from the support-library FileProvider, adding nothing.
 */
package com.synonex.Delegate;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.R;
import com.synonex.checkinternet.CircleTransform;

public class Image_Preview {
    static Dialog dialog;
    Context context;
    ImageView image;
    public static String Image_Type = "";

    public Image_Preview(Context context) {

        this.context = context;
    }

    public void showDialog(Context context, String image_url) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_custom_compose);
        image = (ImageView) dialog.findViewById(R.id.prevImg);

        // An empty value or s selects defaultuserimage and anything else selects userimggroup; a
        // null Image_Type throws here.
        if(Image_Type.equals("s")||Image_Type.equals("")){
            // thumbnail(0.5f) shows a half-resolution version first, and DiskCacheStrategy.ALL
            // caches both the source and the transformed image.
            Glide.with(context)
                    .load(image_url)
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.defaultuserimage)
                    .transform(new CircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        }else {
            Glide.with(context)
                    .load(image_url)
                    .thumbnail(0.5f)
                    .crossFade()
                    .placeholder(R.drawable.userimggroup)
                    .transform(new CircleTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        }

        dialog.show();
    }
}
