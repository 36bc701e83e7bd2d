// Stand-in for RongCloud IMKit's FeatureConfig (io.rong.imkit.config): the image engine the kit
// loads portraits with, and which conversation types use read receipts (none here).
package io.rong.imkit.config;

import io.rong.imkit.GlideKitImageEngine;
import io.rong.imlib.model.Conversation;

public class FeatureConfig {
    private GlideKitImageEngine kitImageEngine = new GlideKitImageEngine();

    public void setKitImageEngine(GlideKitImageEngine engine) {
        this.kitImageEngine = engine;
    }

    public GlideKitImageEngine getKitImageEngine() {
        return kitImageEngine;
    }

    public boolean isReadReceiptConversationType(Conversation.ConversationType type) {
        return false;
    }
}
