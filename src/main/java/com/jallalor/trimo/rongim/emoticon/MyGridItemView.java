/*
 * Shows one sticker as a picture above its name inside a grid cell. setSticker stores the
 * NewAddPanelBean and calls bindData at once, which uses the bundled drawable when getImageId is
 * non-zero and otherwise loads the image string through GlideImageLoad. onMeasure then resizes the
 * cell to an equal share of its parent grid, so ROW_COUNT rows fill the grid's height.
 */
package com.jallalor.trimo.rongim.emoticon;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.NewAddPanelBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

/**
 * 表情项视图（一个表情+一段标签）
 */
public class MyGridItemView extends LinearLayout {

    // ========== 常量 ==========
    public static final int ROW_COUNT = 2;

    // ========== 成员变量 ==========
    public NewAddPanelBean sticker;
    public ImageView icon;
    public TextView label;

    // ========== 构造函数 ==========

    public MyGridItemView(Context context) {
        super(context);
        initView();
    }

    // ========== 初始化 ==========

    public final void initView() {
        // Inflates the layout straight into this view, so the iv and tv lookups below work only
        // after this call.
        inflate(getContext(), R.layout.rc_sticker, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = findViewById(R.id.iv);
        label = findViewById(R.id.tv);
    }

    public final void bindData() {
        // Requires sticker to be non-null; setSticker assigns it just before calling this.
        int imageId = sticker.getImageId();
        String image = sticker.getImage();
        // A non-zero imageId wins over the image string; with no id and an empty string, the icon
        // is left as it is.
        if (imageId == 0) {
            if (!TextUtils.isEmpty(image)) {
                GlideImageLoad.loadNormalPicture(getContext(), image, icon);
            }
        } else {
            icon.setImageResource(imageId);
        }
        label.setText(sticker.getName());
    }

    public NewAddPanelBean getSticker() {
        return sticker;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent is cast to GridView, so this view must sit inside one. Example: a 1080 px
        // wide, 500 px tall grid with 4 columns gives cells of 270 by 250.
        if (getParent() != null) {
            GridView container = (GridView) getParent();
            int w = container.getWidth() / container.getNumColumns();
            int h = container.getHeight() / ROW_COUNT;
            setMeasuredDimension(w, h);//item的行高
        }
    }

    public void setSticker(NewAddPanelBean emoji) {
        this.sticker = emoji;
        bindData();
    }

}
