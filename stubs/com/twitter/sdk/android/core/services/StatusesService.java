package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.Tweet;

import retrofit2.Call;

// Stand-in for Twitter Kit (not served here): the statuses endpoint.
public interface StatusesService {
    Call<Tweet> update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude, Double longitude,
                       String placeId, Boolean displayCoordinates, Boolean trimUser, String mediaIds);
}
