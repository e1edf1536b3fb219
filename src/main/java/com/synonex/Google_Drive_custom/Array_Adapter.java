/*
 * Binds a list of Json drive entries to rows, showing each entry's name and an icon picked by
 * exact MIME type match. A tap on a row or its more button copies that entry's id, name, MIME type
 * and drive id into public static fields. Sometimes it also sets the static option string, and
 * then it calls a method on a new Google_Drive_Activity with the adapter's context. These static
 * fields are shared across the app and hold the row acted on most recently. Folders and files get
 * different option dialogs; their labels are compared in the click handlers.
 */
package com.synonex.Google_Drive_custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonex.R;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class Array_Adapter extends ArrayAdapter<com.synonex.Google_Drive_custom.Json> {
    private static final String TAG = "Array_adapter";
    /**
     * The same list given to the superclass, read by position inside the click listeners.
     */
    ArrayList<Json> objectlist;
    /**
     * Reused on every getView call, so it holds the holder of the row bound most recently. The
     * listeners read the captured position, not vh.
     */
    ViewHolder vh;
    LayoutInflater li;
    Dialog dialogpopupfeed;

    /**
     * Mode string written by the dialogs and row taps: "Open", "upload", "Delete", "Rename" or
     * "Cancel".
     */
    public static String option="";
    int Resource;

    private static GoogleApiClient mGoogleApiClient;
    public static String Selectedfilename="";
    public static String Selectedmimetype="";
    /**
     * Starts at "root" until an entry is tapped.
     */
    public static String Selectedfileid="root";
    public static String Selectedfilelink="";

    public Array_Adapter(Context context, int resource, ArrayList<Json> file) {
        super(context, resource,file);

        li=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resource=resource;
        objectlist=file;

    }
    /**
     * Caches a row's view lookups and is kept as the row's tag, so recycled rows skip
     * findViewById.
     */
    static class ViewHolder{
        public TextView name;
        public ImageView image;
        public LinearLayout morelayout;
        public RelativeLayout RelativeLayout1;

    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A recycled row reuses the holder from its tag; a new row inflates Resource without a
        // parent.
        if(convertView==null){
            vh=new ViewHolder();
            convertView=li.inflate(Resource, null);
            vh.name=(TextView)convertView.findViewById(R.id.repoFileName);
            vh.image=(ImageView)convertView.findViewById(R.id.repoImage);
            vh.morelayout=(LinearLayout)convertView.findViewById(R.id.morelayout);
            vh.RelativeLayout1=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);

            convertView.setTag(vh);
        }
        else{
            vh=(ViewHolder) convertView.getTag();
        }
        // Runs on every bind, so after scrolling this field holds the name of the last bound row
        // until a tap sets it again.
        Selectedfilename=objectlist.get(position).getName();
        vh.name.setText(Selectedfilename);

        // getMimetype must not be null, because equals is called on it. Any type other than the
        // three listed, for example "image/jpeg", gets repo_default.
        if(objectlist.get(position).getMimetype().equals("application/vnd.google-apps.folder")){
            vh.image.setImageResource(R.drawable.ic_folder_black_24dp);
        }
        else if(objectlist.get(position).getMimetype().equals("application/pdf")){
            vh.image.setImageResource(R.drawable.repo_pdf);
        }
        else if(objectlist.get(position).getMimetype().equals("image/png")){
            vh.image.setImageResource(R.drawable.png);
        }else {
            vh.image.setImageResource(R.drawable.repo_default);
        }

        // For a folder, a tap records the entry, sets option to "Open" and calls subfolder. For a
        // file, it only records the entry.
        vh.RelativeLayout1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(objectlist.get(position).getMimetype().equals("application/vnd.google-apps.folder")) {
                    Selectedfileid = objectlist.get(position).getId();
                    Selectedfilename = objectlist.get(position).getName();
                    Selectedmimetype = objectlist.get(position).getMimetype();
                    Selectedfilelink = objectlist.get(position).getDriveid();
                    option="Open";
                    new Google_Drive_Activity().subfolder(getContext());

                }
                else{
                    Selectedfileid = objectlist.get(position).getId();
                    Selectedfilename = objectlist.get(position).getName();
                    Selectedmimetype = objectlist.get(position).getMimetype();
                    Selectedfilelink = objectlist.get(position).getDriveid();
                }
            }});
        // Folders open options1 and files open options. In both cases the id is then appended, so
        // tapping the same row twice adds its id twice.
        vh.morelayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                if(objectlist.get(position).getMimetype().equals("application/vnd.google-apps.folder")) {
                    Selectedfileid = objectlist.get(position).getId();
                    Selectedfilename = objectlist.get(position).getName();
                    Selectedmimetype = objectlist.get(position).getMimetype();
                    Selectedfilelink = objectlist.get(position).getDriveid();
                    options1();
                }
                else{
                    Selectedfileid = objectlist.get(position).getId();
                    Selectedfilename = objectlist.get(position).getName();
                    Selectedmimetype = objectlist.get(position).getMimetype();
                    Selectedfilelink = objectlist.get(position).getDriveid();
                    options();
                }
                Constants.arrayList.add(Selectedfileid);
            }});

        return convertView;

    }

    /**
     * Folder menu. Each label is also the key compared in the click handler, so renaming a label
     * means changing the matching equals as well.
     */
    private void options1() {

        final List<String> your_array_list = new ArrayList<String>();

        your_array_list.add("Upload");
        your_array_list.add("Delete");
        your_array_list.add("Rename");
        your_array_list.add("Cancel");

        dialogpopupfeed = new Dialog(getContext());
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawableResource(R.color.common_google_signin_btn_text_dark_disabled);
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView listView = (ListView)dialogpopupfeed.getWindow().findViewById(R.id.listview);
        // The adapter's context must be an Activity, or this cast throws ClassCastException.
        MyAdapterCustom adapter = new MyAdapterCustom((Activity)getContext(),(ArrayList<String>)your_array_list);
        listView.setAdapter(adapter);
        dialogpopupfeed.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String objItem = your_array_list.get(position);

                // Each branch dismisses the dialog before starting its action, and the fields set
                // before the dialog opened tell that action which entry to use.
                if(objItem.equals("Upload")){
                    option="upload";
                    dialogpopupfeed.dismiss();
                    new Google_Drive_Activity().subfolder(getContext());

                }
                if(objItem.equals("Delete")){
                    option="Delete";
                    dialogpopupfeed.dismiss();
                    new Google_Drive_Activity().Filedelete(getContext());

                }
                if(objItem.equals("Rename")){
                    option="Rename";
                    dialogpopupfeed.dismiss();
                    new Google_Drive_Activity().Rename(getContext());

                }

                if(objItem.equals("Cancel")){
                    option="Cancel";
                    dialogpopupfeed.dismiss();
                }
            }});

    }


    /**
     * File menu, built and handled the same way as options1 but with different labels.
     */
    private void options() {

        final List<String> your_array_list = new ArrayList<String>();

        your_array_list.add("View");
        your_array_list.add("Rename");
        your_array_list.add("Delete");
        your_array_list.add("Download");
        your_array_list.add("Cancel");



        dialogpopupfeed = new Dialog(getContext());
        dialogpopupfeed.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogpopupfeed.getWindow().setBackgroundDrawableResource(R.color.common_google_signin_btn_text_dark_disabled);
        dialogpopupfeed.setContentView(R.layout.repo_multi_option);
        dialogpopupfeed.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ListView listView = (ListView)dialogpopupfeed.getWindow().findViewById(R.id.listview);
        MyAdapterCustom adapter = new MyAdapterCustom((Activity)getContext(),(ArrayList<String>)your_array_list);
        listView.setAdapter(adapter);
        dialogpopupfeed.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String objItem = your_array_list.get(position);
                // View and Download both send ACTION_VIEW with Selectedfilelink, which the system
                // hands to whatever app can open that link.
                if(objItem.equals("View")){
                    dialogpopupfeed.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Selectedfilelink));
                    getContext().startActivity(intent);

                }
                // Unlike the folder menu, this branch leaves option as it was before calling
                // Filedelete.
                if(objItem.equals("Delete")){
                    dialogpopupfeed.dismiss();
                    new Google_Drive_Activity().Filedelete(getContext());

                }
                if(objItem.equals("Rename")){
                    option="Rename";
                    dialogpopupfeed.dismiss();
                    new Google_Drive_Activity().Rename(getContext());

                }
                if(objItem.equals("Download")){
                    dialogpopupfeed.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Selectedfilelink));
                    getContext().startActivity(intent);

                }

                if(objItem.equals("Cancel")){
                    dialogpopupfeed.dismiss();

                }
            }});

    }


}
