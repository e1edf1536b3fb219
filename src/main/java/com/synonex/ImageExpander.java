/*
 * Full-screen view of an activity-feed post. It fills the message, poster name and date from
 * appBean fields, then loads the poster's avatar and the attached image through two SKLoader
 * instances, each using defaultuserimage as its placeholder. Connectivity is checked once at
 * creation and then tracked through the application-wide listener registered in onResume.
 */
package com.synonex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;
import com.synonex.services.SKLoader;

public class ImageExpander extends AppCompatActivity implements ConnectivityReceiver.ConnectivityReceiverListener {
        ImageView expandedImg;
        ImageView userImg;
        /**
         * Two separate loaders are created, one for the avatar and one for the expanded image.
         */
        SKLoader imageLoader, imageLoader1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_expander);
        checkConnection();
        intialiseUIComponents();
    }

    private void intialiseUIComponents() {

        TextView fullView = (TextView) findViewById(R.id.actFeedFullMsg);
        fullView.setText(appBean.activityTaskCreationTitle);


        imageLoader = new SKLoader(this.getApplicationContext(), R.drawable.defaultuserimage);
        imageLoader1 = new SKLoader(this.getApplicationContext(), R.drawable.defaultuserimage);
        TextView userName = (TextView) findViewById(R.id.actFeedfullMsgName);
        userName.setText(appBean.activityFeedViewFeedPostedBy);
        TextView dateView = (TextView) findViewById(R.id.actFeedfullMsgDate);
        dateView.setText(appBean.activityFeedViewFeedDate);

        expandedImg = (ImageView) findViewById(R.id.actImageFullView);
        userImg = (ImageView) findViewById(R.id.actFeedfullMsgImg);
        // The avatar comes from activityFeedImgUrl and the large image from ImageFilePath, both
        // read from appBean at creation time.
        imageLoader.DisplayImage(appBean.activityFeedImgUrl, userImg);
        imageLoader1.DisplayImage(appBean.ImageFilePath, expandedImg);

    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers for connectivity callbacks each time the screen returns to the foreground.
        CustomApplication.getInstance().setConnectivityListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_expander, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action; other items go to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }


    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

}
