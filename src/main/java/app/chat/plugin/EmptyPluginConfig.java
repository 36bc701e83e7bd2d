/*
 * Starts from the default extension plugin list and clears it. For every conversation type and
 * target, the panel therefore receives the same list instance, now empty.
 */
package app.chat.plugin;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

// 配置回调
public class EmptyPluginConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> pluginModuleList = super.getPluginModules(conversationType, targetId);
        pluginModuleList.clear();
        return pluginModuleList;
    }
}
