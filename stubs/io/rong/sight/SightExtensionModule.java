// Stand-in for RongCloud Sight's SightExtensionModule (io.rong.sight): the module that adds short
// video ("sight") recording to the input bar. Recording needs a camera and a file server, which
// the stand-in has not, so it adds no tab and no plugin.
package io.rong.sight;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class SightExtensionModule implements IExtensionModule {

    @Override
    public void onInit(Context context, String appKey) {
    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    @Override
    public void onReceivedMessage(Message message) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return new ArrayList<>();
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }

    @Override
    public void onDisconnect() {
    }
}
