/*
 * Entry screen with two buttons: sign in opens Login and new user opens RegisterTab. onCreate
 * binds both buttons before listeners attaches their click handlers, because the handlers need
 * non-null fields. Back asks for confirmation; on yes it finishes this activity and starts the
 * device home screen.
 */
package com.synonex;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

/**
 * ****************************************************************************
 * <p/>
 * MainScreenActivity.java
 * <p/>
 * Has two buttons (Sign in and New user)
 * <p/>
 * <p/>
 * ****************************************************************************
 */

public class MainScreenActivity extends FragmentActivity {

    Button btnNewUserPopup, btnSignInPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);

        intialiseUIComponents();

        listeners();

    }

    /**
     * Must run after intialiseUIComponents, or the buttons are still null.
     */
    private void listeners() {
        btnSignInPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginscreen = new Intent(getApplicationContext(), Login.class);
                startActivity(loginscreen);
            }
        });

        btnNewUserPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts RegisterTab on top of this screen, so back from it returns here.
                Intent register = new Intent(MainScreenActivity.this, RegisterTab.class);
                startActivity(register);
            }
        });
    }

    private void intialiseUIComponents() {
        btnNewUserPopup = (Button) findViewById(R.id.btnNewUserPopup);
        btnSignInPopup = (Button) findViewById(R.id.btnSignInPopup);
    }

    // Asks for confirmation, then finishes and goes to the home screen
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(R.drawable.agile_blocked)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() alone would only close this screen; the home intent below also
                        // brings the launcher to the front.
                        MainScreenActivity.this.finish();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        // setFlags replaces every flag added above, so the intent is sent with
                        // FLAG_ACTIVITY_NEW_TASK only.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }


}
