/*
 * A PopupWindow bubble that plays a sticker's GIF above a grid cell. show sets the bubble
 * background from the Position and loads the image resource as a GIF with Glide. If the content
 * has never been laid out, it measures it first. It then places the window so its bottom meets the
 * anchor's top and its centre lines up with the anchor, shifted inward for edge columns.
 * getInstance lazily keeps one shared instance in a static field, while callers can also build
 * popups directly with the constructor.
 */
package com.jallalor.trimo.rongim.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.felipecsl.gifimageview.library.GifImageView;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import io.rong.imkit.utils.RongUtils;

/**浮动气泡（为视图附加气泡提示）*/
public class StickerPopup extends PopupWindow {

    // ========== 常量 ==========

    /*气泡位置*/
    public enum Position {
        LEFT(R.drawable.rc_zuoyulan),
        MIDDLE(R.drawable.rc_zhongyulan),
        RIGHT(R.drawable.rc_youyulan);

        /**
         * Background drawable resource that show applies to the bubble's bg view.
         */
        public final int drawableRes;//背景

        Position(int drawableRes) {
            this.drawableRes = drawableRes;
        }

        public static Position[] allPositions() {
            // Returns a new array on each call.
            return new Position[]{LEFT, MIDDLE, RIGHT};
        }

        public static int getDrawableRes(Position position) {
            return position.drawableRes;
        }
    }

    // ========== 单例 ==========

    public static StickerPopup instance;

    public static synchronized StickerPopup getInstance(Context context) {
        // Synchronized so that concurrent first calls create only one instance; the first caller's
        // Context is the one used to inflate it.
        if (instance == null) {
            instance = new StickerPopup(context);
        }
        return instance;
    }

    // ========== 构造函数 ==========

    public StickerPopup(Context context) {/*构造函数*/
        // Inflated with a null parent, so the layout's root params are not applied; the window
        // wraps its content instead.
        View root = LayoutInflater.from(context).inflate(R.layout.rc_sticker_popup, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    // ========== 辅助方法 ==========

    public final int computeXOffset(View anchor, Position position, int popupWidth) {
        switch (position) {
            case LEFT:
                // Centres the popup on the anchor, then shifts it right by popup_window_xoff.
                // Example: a 270 px anchor and a 400 px popup give -65 plus that offset.
                return (anchor.getWidth() - popupWidth) / 2 + anchor.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.popup_window_xoff);//左列气泡向右偏移
            case MIDDLE:
                return (anchor.getWidth() - popupWidth) / 2;
            // Any other value falls through to the RIGHT case.
            default:
            case RIGHT:
                return (anchor.getWidth() - popupWidth) / 2 - anchor.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.popup_window_xoff);//右列气泡向左偏移
        }

    }

    /**显示气泡*/
    @SuppressWarnings("SuspiciousNameCombination")
    public void show(View anchor, Integer image, Position position) {
        View rootView = getContentView();
        View bgImage = rootView.findViewById(R.id.bg);
        bgImage.setBackgroundResource(Position.getDrawableRes(position));

        final GifImageView gifImageView = rootView.findViewById(R.id.gif_view);
        // Loads through the application context, so the request is tied to the application's
        // lifecycle rather than the screen's; SIZE_ORIGINAL keeps the GIF's own pixel size.
        Glide.with(BaseApplication.getInstance().getApplicationContext())
                .asGif()
                .load(image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .into(gifImageView);

        int xOff;
        int yOff;
        // Before the first display the content has never been laid out and reports height 0, so it
        // is measured against the screen size to get the width and height used for the offsets.
        if (rootView.getHeight() == 0) {
            rootView.measure(
                    View.MeasureSpec.makeMeasureSpec(RongUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(RongUtils.getScreenHeight(), View.MeasureSpec.AT_MOST));
            xOff = computeXOffset(anchor, position, rootView.getMeasuredWidth());
            // Raising by the anchor's height plus the popup's height puts the popup's bottom at
            // the anchor's top: a 250 px anchor and a 300 px popup give -550.
            yOff = -(anchor.getHeight() + rootView.getMeasuredHeight());
        } else {
            xOff = computeXOffset(anchor, position, rootView.getWidth());
            yOff = -(anchor.getHeight() + rootView.getHeight());
        }

        showAsDropDown(anchor, xOff, yOff);//负的纵向偏移使气泡显示在anchor上方

    }

}
