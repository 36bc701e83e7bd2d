// Stand-in for Twitter Kit's TwitterConfig (twitter-core, not served here): the application
// context and the consumer key/secret the kit signs with.
package com.twitter.sdk.android.core;

import android.content.Context;

public final class TwitterConfig {
    public final Context context;
    public final TwitterAuthConfig twitterAuthConfig;

    private TwitterConfig(Context context, TwitterAuthConfig twitterAuthConfig) {
        this.context = context;
        this.twitterAuthConfig = twitterAuthConfig;
    }

    public static class Builder {
        private final Context context;
        private TwitterAuthConfig authConfig;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(context, authConfig);
        }
    }
}
