/*
 * An activity without a layout that starts a Facebook login for the public_profile permission as
 * soon as it is created and finishes itself on every outcome. The login result arrives through
 * onActivityResult, which hands it to the callback manager. The registered callback then sets
 * TwitterActivity's static flag on success or shows a toast on error.
 */
package com.synonex.twitterconnect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.synonex.services.toastProvider;

import java.util.Arrays;

/**
 * Workplace sign-in started from TwitterActivity. It runs the Facebook login and, on success,
 * sets TwitterActivity.workplaceLoggedIN, whose label TwitterActivity refreshes on return.
 */
public class FacebookWorkplace extends Activity {

    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created and registered before the login starts, since onActivityResult forwards
        // to it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                TwitterActivity.workplaceLoggedIN = true;
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                toastProvider.showToast(FacebookWorkplace.this, "WorkPlace login failed");
                finish();
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the registered callback would never run and the screen would
        // stay open.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
