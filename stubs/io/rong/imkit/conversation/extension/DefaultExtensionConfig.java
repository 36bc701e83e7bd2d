// Stand-in for RongCloud IMKit's DefaultExtensionConfig (io.rong.imkit.conversation.extension):
// which plugins the input bar's plugin board shows: the kit's image plugin and the plugins of every
// registered extension module.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig {

    /** A new, changeable list for each call. */
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> more = module.getPluginModules(conversationType);
            if (more != null) {
                plugins.addAll(more);
            }
        }
        return plugins;
    }
}
