package com.synonex;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.CustomImageView;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.json.JSONArray;

@SuppressWarnings("static-access")
public class CreateNewTask extends Activity  implements ConnectivityReceiver.ConnectivityReceiverListener {



    /**
     * This holds the last progress value reported by any seekbar listener.
     */
    int p;
    /**
     * This holds the login user's stored completion percent, used as the lower bound for their
     * seekbar.
     */
    int trackVariable;
    TextView percent,TempTVPer;
    EditText userHrs,userMin;
    int length;
    JSONArray createAryJSONStrings;
    JSONArray presentJsonary;
    List<String> userIdData;
    String removeUserIds;
    /**
     * This maps a user id to the value written before "_" in removeUserIds when that user is
     * removed.
     */
    Hashtable<String,String> removeUser;
    Hashtable<String,String> assignedUserIds;
    SeekBar seekbar,Tempseekbar;
    String displayuser;

    LinearLayout assignTsktable;




    //To add multiple users to list.
    @SuppressWarnings("unused")
    private void prepareUsersUI(){

        //remove and add existing user, while add new user
        final LinearLayout ll = new LinearLayout(CreateNewTask.this);
        ll.removeAllViews();
        ll.setOrientation(LinearLayout.VERTICAL);
        userIdData = new ArrayList<String>();
        presentJsonary = new JSONArray();
        try{

            //Add multiuser to list
            int j=0;
            for(int i=0;i<createAryJSONStrings.length();i++)
            {

                assignTsktable= (LinearLayout)findViewById(R.id.usersLayout);
                // The table is emptied on every pass, and ll is added once after the loop, so in
                // the end it holds only ll with all rows.
                assignTsktable.removeAllViews();
                LayoutInflater myInflater = (LayoutInflater) CreateNewTask.this.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View myLayout;
                TextView userName, action;
                EditText userEstHr;
                ImageView userAccess1;
                EditText userEstMin;
                com.synonex.services.CustomImageView userImage;
                LinearLayout linearlayminus;
                final ImageView addUserremoveLink;

                if(appBean.task_present_status.equals("Edit")){
                    myLayout = myInflater.inflate(R.layout.edit_user_list, null);
                    userName = (TextView)myLayout.findViewById(R.id.userItemName);
                    userEstHr =(EditText)myLayout.findViewById(R.id.userHrs);
                    userAccess1=(ImageView)myLayout.findViewById(R.id.stschangebuttn);
                    userEstMin=(EditText)myLayout.findViewById(R.id.userMin);
                    action=(TextView)myLayout.findViewById(R.id.actionval);
                    linearlayminus=(LinearLayout)myLayout.findViewById(R.id.linearlayminus);
                    addUserremoveLink=(ImageView)myLayout.findViewById(R.id.addUserremoveLink);
                    seekbar=(SeekBar)myLayout.findViewById(R.id.seekbar);
                    TextView actionTV		=(TextView)myLayout.findViewById(R.id.action);
                    percent	=(TextView)myLayout.findViewById(R.id.percent);

                    //status icon for the user's current task action
                    if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Created")){
                        userAccess1.setImageResource(R.drawable.playfortask);
                    }
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Inprogress"))
                        userAccess1.setImageResource(R.drawable.inprogressfortask);
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Paused"))
                        userAccess1.setImageResource(R.drawable.pausefortask);
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals("Completed"))
                        userAccess1.setImageResource(R.drawable.completedfortask);
                    else if(createAryJSONStrings.getJSONObject(i).getString("userAction").equals(""))
                        userAccess1.setImageResource(R.drawable.task_nostatus);

                    //Check login user and assign user to seekbar changelistener
                    if(appBean.userId.equals(createAryJSONStrings.getJSONObject(i).getString("userId"))){
                        seekbar.setEnabled(true);
                        seekbar.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent	.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent.setEnabled(true);
                        // Only the login user's row is stored here. Every row's listener writes to
                        // these two fields, and only that row's seekbar is enabled.
                        TempTVPer=percent;
                        Tempseekbar=seekbar;
                        // The stored completion is the lowest value the login user's seekbar may
                        // be released at.
                        trackVariable=Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc"));
                    }else{
                        seekbar.setEnabled(false);
                        seekbar.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent.setId(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("userId")));
                        percent	.setEnabled(false);
                    }

                    //to display the array of users
                    if(displayuser.equals("oldUser")){
                        userEstHr.setText(createAryJSONStrings.getJSONObject(i).getString("userEsthour"));
                        userEstMin.setText(createAryJSONStrings.getJSONObject(i).getString("userEstminute"));
                        seekbar.setProgress(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc")));
                        percent.setText(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc"))+" %");
                    }else{
                        userEstHr.setText(createAryJSONStrings.getJSONObject(i).getString("userEstHr"));
                        userEstMin.setText(createAryJSONStrings.getJSONObject(i).getString("userEstMin"));
                        seekbar.setProgress(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc")));
                        percent.setText(Integer.valueOf(createAryJSONStrings.getJSONObject(i).getString("complPerc"))+" %");
                    }
                    seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                            //progress may not go below the stored completion percentage
                            if(p<=trackVariable){
                                p=trackVariable;
                                Tempseekbar.setProgress(p);
                                TempTVPer.setText(p + " %");
                            }


                        }
                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress,
                                                      boolean fromUser) {
                            // This also runs for the setProgress calls made while building the
                            // rows, so p tracks the last value set on any bar, not only user
                            // drags.
                            p = progress;
                            TempTVPer.setText(p + " %");
                            Tempseekbar.setProgress(p);
                            Tempseekbar.setEnabled(true);
                        }
                    });
                    action.setText(createAryJSONStrings.getJSONObject(i).getString("userAction"));
                }else{

                    //to display the array of users
                    myLayout = myInflater.inflate(R.layout.task_user_item, null);
                    userName = (TextView)myLayout.findViewById(R.id.userItemName);
                    userImage=(com.synonex.services.CustomImageView)myLayout.findViewById(R.id.userItemImg);
                    userEstHr =(EditText)myLayout.findViewById(R.id.userHrs);
                    userEstMin=(EditText)myLayout.findViewById(R.id.userMin);
                    action=(TextView)myLayout.findViewById(R.id.actionval);
                    linearlayminus=(LinearLayout)myLayout.findViewById(R.id.linearlayminus);
                    addUserremoveLink=(ImageView)myLayout.findViewById(R.id.addUserremoveLink);
                    userAccess1 =(ImageView)myLayout.findViewById(R.id.userAccesSpinner);
                    // Rows outside Edit mode have no status icon, so the view is hidden.
                    userAccess1.setVisibility(View.GONE);
                    Glide.with(getApplicationContext())
                            .load(createAryJSONStrings.getJSONObject(i).getString("userImg"))
                            .thumbnail(0.5f)
                            .crossFade()
                            .placeholder(R.drawable.defaultuserimage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(userImage);
                    userEstHr.setText(createAryJSONStrings.getJSONObject(i).getString("userEstHr"));
                    userEstMin.setText(createAryJSONStrings.getJSONObject(i).getString("userEstMin"));
                }

                userName.setText(createAryJSONStrings.getJSONObject(i).getString("userName"));
                if(appBean.task_present_status.equals("Edit")){
                    userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));
                    appBean.presentJsonary.put(createAryJSONStrings);
                }else
                    userIdData.add(createAryJSONStrings.getJSONObject(i).getString("userId"));

                appBean.presentJsonary.put(createAryJSONStrings);
                // The row's id is its index in the array, while ll's id ends as the number of
                // rows.
                myLayout.setId(i);
                j++;  ll.setId(j);
                System.out.println(" id is : j prepare "+Integer.parseInt("1000"+createAryJSONStrings.getJSONObject(i).getString("userId")));
                System.out.println(" id is : k prepare "+Integer.parseInt("2000"+createAryJSONStrings.getJSONObject(i).getString("userId")));

                // The id is the user id with "1000" put in front, and 199 does the same with
                // "2000", so user "42" gets 100042 for hours and 200042 for minutes. A user id
                // longer than six digits gives a number above Integer.MAX_VALUE (e.g.
                // "1000"+"1234567" = 10001234567), and parseInt throws.
                userEstHr.setId(Integer.parseInt("1000"+createAryJSONStrings.getJSONObject(i).getString("userId")));
                userEstMin.setId(Integer.parseInt("2000"+createAryJSONStrings.getJSONObject(i).getString("userId")));

                final EditText userEstimatedHrs	=userEstHr;
                final EditText userEstimatedMin		=userEstMin;
                userEstMin.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence minuteMarq, int start, int before, int count) {
                        final int hr;int min;
                        int temphr=0;
                        // An empty field counts as 0, so clearing either field does not throw.
                        hr=userEstimatedHrs.getText().toString().equals("")?0:Integer.parseInt(userEstimatedHrs.getText().toString());
                        min=minuteMarq.toString().equals("")?0:Integer.parseInt(minuteMarq.toString());
                        //carry whole hours from the minutes field into the hours field
                        if(min > 59){
                            temphr=min/60;
                            min=min%60;
                            userEstimatedHrs.setText(String.valueOf(hr+temphr));
                            userEstimatedMin.setText(String.valueOf(min));
                            System.out.println(" time "+(hr+temphr)+" "+min);
                        }
                    }
                    @Override
                    public void beforeTextChanged(CharSequence minuteMarq, int start,int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable minuteMarq) {}
                });

                ll.addView(myLayout);
                if(appBean.task_present_status.equals("Edit")){
                    addUserremoveLink.setId(Integer.parseInt((createAryJSONStrings.getJSONObject(i).getString("userId"))));
                }else
                    addUserremoveLink.setId(Integer.parseInt((createAryJSONStrings.getJSONObject(i).getString("userId"))));

                addUserremoveLink.setTag(Integer.toString(i));
                final View finalUser = myLayout;
                addUserremoveLink.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        // The dialog cannot be dismissed by tapping outside. Only OK or Cancel
                        // closes it.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CreateNewTask.this);
                        builder.setMessage("You want to delete participant?")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,			    	   int id)
                                            {
                                                //remove the user from the assigned lists


                                                final Integer v2 = v.getId();
                                                Integer tagValue =Integer.valueOf(v.getTag().toString());

                                                if(appBean.task_present_status.equals("Edit")){
                                                    userIdData.remove(String.valueOf(v2));
                                                    assignedUserIds.remove(v2.toString());
                                                    if(removeUser.containsKey(v2.toString())){
                                                        // Each removed user already in removeUser adds
                                                        // "<stored value>_<userId>,". With "42" mapped to
                                                        // "7", this adds "7_42,".
                                                        removeUserIds=removeUserIds+removeUser.get(v2.toString())+"_"+v2+",";
                                                    }
                                                }else{
                                                    assignedUserIds.remove(v2.toString());
                                                    userIdData.remove(String.valueOf(v2));
                                                }
                                                // The JSON array is rebuilt without the removed
                                                // entry before the row is hidden.
                                                createAryJSONStrings	=RemoveJSONArrayTwo(createAryJSONStrings, tagValue,userIdData );
                                                System.out.println("json Array -- "+createAryJSONStrings);
                                                // The row is hidden, not removed, so later rows keep
                                                // their place and ids in ll.
                                                finalUser.setVisibility(View.GONE);
                                            }
                                        });
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });

                        AlertDialog alert2 = builder.create();
                        alert2.show();

                    }
                });
            }
            assignTsktable.addView(ll);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state: it hides the keyboard when shown and
        // shows it when hidden.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    }
}
