// Stand-in for ShareSDK's QQ platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.tencent.qq;

public final class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
