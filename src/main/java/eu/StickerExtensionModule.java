/*
 * Supplies the chat extension's emoticon tabs. setup stores the context and API repository, and
 * updateProps replaces the list of props the user holds. Each getEmoticonTabs call builds new tab
 * objects: the bear and dog tabs first, then one PropStickerTab for each prop that has not
 * expired, in list order. Each prop tab starts loading its stickers at once, so setup must run
 * before getEmoticonTabs for those loads to happen. The other extension callbacks do nothing.
 */
package eu;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.UserStickerPropsBean;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class StickerExtensionModule implements IExtensionModule {
    public Context context;
    public AppApiRepository presenter;
    public List<UserStickerPropsBean.ListBean> props = new ArrayList<>();

    public void setup(Context context, AppApiRepository presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void updateProps(List<UserStickerPropsBean.ListBean> propses) {
        props.clear();
        // propses must not be null, because addAll throws on null. Old entries are removed first,
        // so repeated calls do not pile up.
        props.addAll(propses);
    }

    @Override
    public void onInit(Context context, String appKey) {

    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabs = new ArrayList<>();
        BearStickerTab bearStickerTab = new BearStickerTab();
        DogStickerTab dogStickerTab = new DogStickerTab();
        tabs.add(bearStickerTab);
        tabs.add(dogStickerTab);
        // New tab instances are created on every call, so no tab state carries over between calls.
        if (!props.isEmpty()) {
            for (UserStickerPropsBean.ListBean l : props) {
                long expire = l.getExpire_time();
                // Both values are in seconds. A prop whose expire_time equals now is skipped, and
                // 0 is kept.
                long nowSeconds = System.currentTimeMillis() / 1000;
                // 跳过已过期的道具（0 表示永久）
                if (expire != 0 && expire <= nowSeconds)
                    continue;
                PropStickerTab propIEmoticonTab = new PropStickerTab();
                propIEmoticonTab.setProp(l);
                // Starts a network load per prop tab. It does nothing if setup has not given a
                // presenter.
                propIEmoticonTab.attach(context, presenter);
                tabs.add(propIEmoticonTab);
            }
        }
        return tabs;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return null;
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension rongExtension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }
}
