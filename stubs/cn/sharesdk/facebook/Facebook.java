// Stand-in for ShareSDK's Facebook platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.facebook;

public final class Facebook {
    public static final String NAME = "Facebook";

    private Facebook() {
    }
}
