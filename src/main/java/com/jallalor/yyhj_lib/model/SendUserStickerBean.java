/*
 * Carries a sticker image reference and the target conversation id. There are no setters, so the
 * values are fixed at construction; the empty constructor leaves both null.
 */
package com.jallalor.yyhj_lib.model;

/** A sticker to send into a conversation. */
public class SendUserStickerBean {
    private String image;
    private String targetId;

    public SendUserStickerBean() {
    }

    public SendUserStickerBean(String image, String targetId) {
        this.image = image;
        this.targetId = targetId;
    }

    public String getImage() {
        return image;
    }

    public String getTargetId() {
        return targetId;
    }
}
