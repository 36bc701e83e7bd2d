// Stand-in for ShareSDK's Wechat platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
