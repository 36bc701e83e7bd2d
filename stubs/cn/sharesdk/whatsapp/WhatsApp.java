// Stand-in for ShareSDK's WhatsApp platform (not served here): its name, to ask ShareSDK for it.
package cn.sharesdk.whatsapp;

public final class WhatsApp {
    public static final String NAME = "WhatsApp";

    private WhatsApp() {
    }
}
