/*
 * Keeps the library image plugin's behaviour unchanged but swaps its panel icon for the app's
 * rongim_image_icon mipmap.
 */
package app.chat.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jallalor.trimo.R;

import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;

import androidx.core.content.ContextCompat;

/**
 * 图片插件
 */

public class ImageIconPlugin extends ImagePlugin {

    @Override
    public Drawable obtainDrawable(Context context) {

        return ContextCompat.getDrawable(context, R.mipmap.rongim_image_icon);

    }

}
