// Stand-in for Twitter Kit's Twitter (com.twitter.sdk.android:twitter-core, retired, not served
// here): keeps the configuration the app initialises the kit with.
package com.twitter.sdk.android.core;

public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
    }
}
