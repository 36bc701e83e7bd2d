// Stand-in for ShareSDK's Instagram platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.instagram;

public final class Instagram {
    public static final String NAME = "Instagram";

    private Instagram() {
    }
}
