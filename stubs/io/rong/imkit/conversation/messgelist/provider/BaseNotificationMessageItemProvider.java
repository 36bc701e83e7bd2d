// Stand-in for RongCloud IMKit's BaseNotificationMessageItemProvider (io.rong.imkit.conversation
// .messgelist.provider): a provider for notices, shown centred with no portrait or bubble.
package io.rong.imkit.conversation.messgelist.provider;

import io.rong.imlib.model.MessageContent;

public abstract class BaseNotificationMessageItemProvider<T extends MessageContent> extends BaseMessageItemProvider<T> {

    public BaseNotificationMessageItemProvider() {
        mConfig.showPortrait = false;
        mConfig.showContentBubble = false;
        mConfig.centerInHorizontal = true;
    }
}
