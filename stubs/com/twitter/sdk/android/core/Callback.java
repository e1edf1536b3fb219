package com.twitter.sdk.android.core;

import retrofit2.Call;
import retrofit2.Response;

// Stand-in for Twitter Kit (not served here): turns a request's outcome into success or failure.
public abstract class Callback<T> implements retrofit2.Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);

    @Override
    public final void onResponse(Call<T> call, Response<T> response) {
        success(new Result<>(response.body()));
    }

    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        failure(new TwitterException("Request Failure", t));
    }
}
