/*
 * Turns a list of file paths into camera_list_row rows, each with a reduced-size preview decoded
 * from the file and the file's name. Row views are recycled, and their child views are cached in a
 * holder kept as the view's tag.
 */
package com.synonex;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Camera's list of files: each row shows a small preview (empty for a file that is not a picture)
 * and the file name, held in a ViewHolderForCamera.
 */
public class MyCustomAdapter extends ArrayAdapter<String> {

    public MyCustomAdapter(Activity context, ArrayList<String> paths) {
        super(context, R.layout.camera_list_row, paths);
    }

    /**
     * Reuses convertView when one is given and takes its image and title views from the tag set at
     * inflation, so findViewById runs only once per row view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderForCamera holder;
        if (convertView == null) {
            convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.camera_list_row, parent, false);
            holder = new ViewHolderForCamera();
            holder.imageView = (ImageView) convertView.findViewById(R.id.cameraRowImage);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.cameraRowTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderForCamera) convertView.getTag();
        }
        String path = getItem(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at one eighth of each side, which is 1/64 of the pixels: a 4000x3000 photo
        // becomes about 500x375, keeping list memory small. decodeFile returns null when it cannot
        // decode, and setting that null clears the preview.
        options.inSampleSize = 8;
        holder.imageView.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // Shows only the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
        holder.txtTitle.setText(new File(path).getName());
        return convertView;
    }
}
