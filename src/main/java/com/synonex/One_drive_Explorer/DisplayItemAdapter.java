/*
 * Binds DisplayItem entries to rows of the repo_file layout, showing each item's name, its type
 * facets and its thumbnail, with a folder icon whenever no bitmap is present. getView restarts an
 * item's thumbnail download each time its row is bound, and stopDownloadingThumbnails cancels the
 * download for every item the adapter holds, so the two calls work as a pair. Each row also
 * carries an options icon whose click handler calls options(), which builds a dialog listing
 * action names.
 */
package com.synonex.One_drive_Explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synonex.Google_Drive_custom.MyAdapterCustom;
import com.synonex.R;

import java.util.ArrayList;
import java.util.List;

public class DisplayItemAdapter extends ArrayAdapter<DisplayItem>{

    /**
     * Holds the latest options dialog; options() replaces it on each call, and the item click
     * listener dismisses whichever dialog this field refers to at click time.
     */
    Dialog dialogpopupfeed;
    static Dialog dialog;
    static Button dialogButton;
    static EditText edittext;
    private final LayoutInflater mInflater;
    private String mItemId;
    /**
     * Overwritten on every getView call, so item and name describe the row bound most recently,
     * not any particular row.
     */
    DisplayItem item;
    String name;


    static TextView uname,alias,character_count;
    /**
     * ArrayAdapter starts with an empty list here, so rows appear only once items are added; the
     * inflater comes from the Activity given.
     */
    public DisplayItemAdapter(Activity context) {
        super(context, R.layout.repo_file);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a row only when the list passes no recycled view; every child is still rewritten
     * below, since a recycled row keeps the previous item's text and image.
     */
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.repo_file, parent, false);
        }

        item = this.getItem(position);

        // restart a thumbnail download if paused from view scrolling
        item.resumeThumbnailDownload();
        name = item.getItem().name;

        TextView tv = (TextView) view.findViewById( R.id.repoFileName);

        tv.setText(item.getItem().name);

        ((TextView) view.findViewById(R.id.repoFileSize)).setText(item.getTypeFacets());

        ImageView thumb = (ImageView) view.findViewById(R.id.repoImage);
        ImageView moreoption = (ImageView) view.findViewById(R.id.Moreoption);
        // Hides the options icon on each row; the click listener set below stays attached to it.
        moreoption.setVisibility(View.GONE);

        Bitmap image = item.getImage();

        // While getImage returns null the folder icon is shown, and setting it in the else branch
        // also replaces a bitmap left over from a recycled row.
        if (image != null) {
            thumb.setImageBitmap(image);
        } else {
            thumb.setImageResource(R.drawable.ic_folder_black_24dp);
        }

        // Gives screen readers a description built from the item's name.
        thumb.setContentDescription(getContext().getString(R.string.thumbnail_description, item.getItem().name));

        moreoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                options();
            }
        });
        return view;
    }

    /**
     * Shows seven action labels in the repo_multi_option layout through MyAdapterCustom; the cast
     * of getContext() to Activity holds because the constructor accepts only an Activity.
     */
    private void options(){

        final List your_array_list = new ArrayList();
        your_array_list.add("View");
        your_array_list.add("Upload");
        your_array_list.add("delete");
        your_array_list.add("createfolder");
        your_array_list.add("Edit");
        your_array_list.add("download");
        your_array_list.add("Cancel");



        dialogpopupfeed = new Dialog(getContext());
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawableResource(R.color.box_logo_background);
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        final ListView listv_Feed = (ListView) dialogpopupfeed.getWindow().findViewById(R.id.listview);

        // The cast to ArrayList<String> holds because the list above is created as an ArrayList of
        // strings.
        listv_Feed.setAdapter(new MyAdapterCustom((Activity) getContext(), (ArrayList<String>) your_array_list));
        dialogpopupfeed.show();

        // Looks up the clicked label by position in the same list the adapter shows; every label
        // dismisses the dialog.
        listv_Feed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name_select = ((String) your_array_list.get(position));

                if(name_select.equals("View")){
                    dialogpopupfeed.dismiss();
                }
                if(name_select.equals("createfolder")){
                    dialogpopupfeed.dismiss();
                }
                if(name_select.equals("Upload")){
                    dialogpopupfeed.dismiss();
                }
                if(name_select.equals("Edit")){
                    dialogpopupfeed.dismiss();
                }
                if(name_select.equals("delete")){
                    dialogpopupfeed.dismiss();
                }
                if(name_select.equals("download")){
                    dialogpopupfeed.dismiss();
                }
                if(name_select.equals("Cancel")){
                    dialogpopupfeed.dismiss();
                }
            }
        });
    }

    /**
     * Walks the adapter's current items by index; getView resumes a download again when a row is
     * bound.
     */
    public void stopDownloadingThumbnails() {
        for (int i = 0; i < this.getCount(); i++) {
            this.getItem(i).cancelThumbnailDownload();
        }
    }

}
