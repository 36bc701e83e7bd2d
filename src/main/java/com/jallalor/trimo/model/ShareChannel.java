/*
 * Fixed set of share targets, each pairing an icon resource with the label its menu row shows; the
 * declaration order is the menu order, because getMenuList lists values() as declared.
 */
package com.jallalor.trimo.model;

import com.jallalor.trimo.R;

import java.util.Arrays;
import java.util.List;

/**
 * The targets of the promotion share page, in the order its menu shows them.
 */
public enum ShareChannel {
    DOWNLOAD(R.drawable.ic_download_button, "Save"),
    FACEBOOK(R.mipmap.icon_share_facebook, "Facebook"),
    INSTAGRAM(R.mipmap.icon_share_instagram, "Instagram"),
    TELEGRAM(R.mipmap.icon_share_telegram, "Telegram"),
    TWITTER(R.mipmap.icon_share_twitter, "X"),
    TIKTOK(R.mipmap.icon_share_tiktok, "Tiktok"),
    WHATSAPP(R.mipmap.icon_share_whatsapp, "Whatsapp"),
    KUAI_SHOU(R.mipmap.icon_share_kuaishou, "Kuaishou"),
    QQ(R.mipmap.icon_share_qq, "QQ"),
    WEI_BO(R.mipmap.icon_share_weibo, "Weibo"),
    COPY_LINK(R.mipmap.icon_share_more, "Copy link");

    private final int iconRes;
    private final String name;

    ShareChannel(int iconRes, String name) {
        this.iconRes = iconRes;
        this.name = name;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    /**
     * values() yields a fresh array on each call, so the returned fixed-size list can be read or
     * reordered in place, but add and remove throw.
     */
    public static List<ShareChannel> getMenuList() {
        return Arrays.asList(values());
    }
}
