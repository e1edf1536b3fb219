/*
 * Turns a login URL string into a server address and builds Retrofit clients for it. Both URL
 * methods test substrings in a fixed order, write the result into the shared static appBean.appURL
 * and return it. getAPIService passes the stored value back through App_url_chat, so a root ending
 * in a slash, which Retrofit requires, becomes the base URL.
 */
package com.synonex.Delegate;

import com.synonex.appBean;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class App_url {


    /**
     * Order matters: a string that contains both newtest and the main domain takes the first
     * branch. If nothing matches, the earlier appBean.appURL is returned unchanged.
     */
    public static String App_url(String loginUrl_value) {
        if(loginUrl_value.contains("newtest")){
            appBean.appURL="https://newtest.workhub.example/AppAuth";

        }else if(loginUrl_value.contains("beta")){
            appBean.appURL="https://beta.workhub.example/AppAuth";

        }else if(loginUrl_value.contains("workhub.example")){
            appBean.appURL="https://www.workhub.example/AppAuth";

        }else if(loginUrl_value.contains("workhubApp")){
            appBean.appURL="http://"+appBean.ipurl+"/AppAuth";
        }
        return appBean.appURL;
    }


    public static String App_url_chat(String loginUrl_value) {
        if(loginUrl_value.contains("newtest")){
            appBean.appURL="https://newtest.workhub.example/";

        }else if(loginUrl_value.contains("beta")){
            appBean.appURL="https://beta.workhub.example/";

        }else if(loginUrl_value.contains("workhub.example")){
            appBean.appURL="https://www.workhub.example/";

        }else if(loginUrl_value.contains("workhubApp")){
            appBean.appURL="http://"+appBean.ipurl+"/";
        }
        return appBean.appURL;
    }

    /**
     * Holds only the most recently built client.
     */
    private static Retrofit retrofit = null;

    // Builds a new client for the given base URL on every call
    public static Retrofit getClient(String baseURL) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Requests carry passwords as query parameters, so nothing is logged
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor).build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }

    //access the api interface
    public static Api getAPIService() {
        return getClient(App_url_chat(appBean.appURL)).create(Api.class);
    }

}
