// Stand-in for ShareSDK's Telegram platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.telegram;

public final class Telegram {
    public static final String NAME = "Telegram";

    private Telegram() {
    }
}
