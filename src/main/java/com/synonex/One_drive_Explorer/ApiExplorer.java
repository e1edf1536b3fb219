/*
 * Hosts a drill-down browser of items inside a single fragment container, starting from the item
 * id "root". Picking an item replaces the current fragment with one for that item's id and records
 * the change on the back stack, so back navigation walks up the visited path. Network status is
 * reported once at creation and again whenever the application-wide connectivity listener fires.
 */
package com.synonex.One_drive_Explorer;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.synonex.FacebookFirbase.CustomApplication;
import com.synonex.R;
import com.synonex.checkinternet.ConnectivityReceiver;
import com.synonex.services.ConnectionDetector;

public class ApiExplorer extends Activity implements ItemFragment.OnFragmentInteractionListener, ConnectivityReceiver.ConnectivityReceiverListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final CustomApplication app = (CustomApplication) this.getApplication();
        setContentView(R.layout.activity_api_explorer);
        // Only add the first fragment on a fresh start; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().add(R.id.fragment, ItemFragment.newInstance("root")).commit();
        checkConnection();

        app.goToWifiSettingsIfDisconnected();
    }

    @Override
    public void onFragmentInteraction(DisplayItem item) {
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment, ItemFragment.newInstance(item.getId()))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        final FragmentManager fm = getFragmentManager();
        // With no stacked entries the default handling leaves the activity.
        if(fm.getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else if(fm.getBackStackEntryCount() == 1) {
            // With one entry left, the default handling pops it, returning to the root list, and
            // the toast warns that one more press exits.
            super.onBackPressed();
            Toast.makeText(this,"press back again to exit!",Toast.LENGTH_SHORT).show();
        }else {
            // Deeper levels pop one entry at a time, stepping back to the previously visited item.
            fm.popBackStack();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // register connection status listener
        CustomApplication.getInstance().setConnectivityListener(this);
    }
    /**
     * Reports connectivity once at creation; later changes arrive through
     * onNetworkConnectionChanged after onResume registers this activity.
     */
    private void checkConnection() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    /**
     * Callback will be triggered when there is change in
     * network connection
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        ConnectionDetector.server_showDialog(isConnected, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
