package com.jallalor.yyhj_lib.model;

/**
 * EventBus 249 payload: a sticker picked in the chat panel, to be sent as an image message to
 * the conversation's target (HomeActivity.sendStickerMessage).
 */
public class SendUserStickerBean {
    private String image;
    private String targetId;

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
