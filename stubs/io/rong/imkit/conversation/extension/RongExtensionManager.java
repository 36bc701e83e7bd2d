// Stand-in for RongCloud IMKit's RongExtensionManager (io.rong.imkit.conversation.extension): the
// registered extension modules and the plugin config the input bar uses.
package io.rong.imkit.conversation.extension;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void registerExtensionModule(IExtensionModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    public void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        this.extensionConfig = config;
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
