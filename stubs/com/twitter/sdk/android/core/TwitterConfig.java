package com.twitter.sdk.android.core;

import android.content.Context;

// Stand-in for Twitter Kit (not served here): the SDK's settings.
public class TwitterConfig {
    /**
     * Every setter ignores its argument and build gives an empty config, unlike Twitter Kit, which
     * keeps these settings.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder logger(DefaultLogger logger) {
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig config) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig();
        }
    }
}
