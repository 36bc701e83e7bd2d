/*
 * Adds a "我的名片" entry, drawn with the same mipmap icon as the image plugin, to the conversation
 * extension panel. Its click handler only obtains the SharedManager instance for the fragment's
 * context. The result and attach callbacks have empty bodies, so choosing the entry opens nothing
 * and sends nothing.
 */
package app.chat.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;

import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

import androidx.core.content.ContextCompat;

/**
 * 名片插件
 */

public class BusinessCardPlugin implements IPluginModule {

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.rongim_image_icon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "我的名片";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        SharedManager.getInstance(currentFragment.getContext());


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public final void onFragmentAttached(Fragment fragment, RongExtension extension) {

    }
}
