// Stand-in for ShareSDK's SinaWeibo platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.sina.weibo;

public final class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
