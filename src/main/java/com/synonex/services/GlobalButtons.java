package com.synonex.services;

import android.app.Activity;
import android.content.Intent;

import com.synonex.Delegate.App_url;
import com.synonex.MainScreenActivity;
import com.synonex.PlaceholderFragment;
import com.synonex.appBean;
import com.synonex.userCredentialsDB;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The home and logout buttons of the screen headers. */
public class GlobalButtons {

    public static void gl_home(Activity activity) {
        Intent intent = new Intent(activity, PlaceholderFragment.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /** Ends the session on the server and the chat session, forgets the stored password (no more auto-login; the user name stays) and opens MainScreenActivity. */
    public static void gl_logout(Activity activity) {
        if (HTTPService.connection != null) HTTPService.connection.disconnect();
        appBean.xmppaloginStatus = false;
        App_url.getAPIService().getapiLogout("logout", appBean.logoutId, appBean.userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
        String[] user = userCredentialsDB.getUserInfo(activity);
        if (user != null) {
            userCredentialsDB.inserUserInfo(user[0], "", user[2], activity);
        }
        Intent intent = new Intent(activity, MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
