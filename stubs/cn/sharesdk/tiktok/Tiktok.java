// Stand-in for ShareSDK's Tiktok platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.tiktok;

public final class Tiktok {
    public static final String NAME = "Tiktok";

    private Tiktok() {
    }
}
