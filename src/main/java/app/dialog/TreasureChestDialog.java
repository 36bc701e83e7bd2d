/*
 * Shows a non-cancelable treasure chest reward. An opening GIF plays first and is swapped, after a
 * fixed delay, for the prize name, icon and count. The prize comes from the bean passed in, and
 * the listener is told once the reward has been revealed. The gift name and icon come either from
 * a local task-gift mapping or, when that mapping has no icon, from the stored emoticon
 * configuration. Several views share the click listener, but only the view_click area dismisses
 * the dialog.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;

public class TreasureChestDialog extends BaseDialog<TreasureChestDialog> implements View.OnClickListener {

    public Context context;
    /**
     * May be null; the chest still opens, but no prize is shown and the listener is not notified.
     */
    public DailyTaskBean.VipBoxPrizeBean prizeBean;
    public ChestListener listener;
    public ImageView chestGifView;
    public ConstraintLayout clickLayout;
    public TextView giftNameView;
    public TextView giftNumberView;
    public ImageView giftIconView;
    /**
     * giftId and giftNum are filled only inside the delayed reveal, so they keep their defaults
     * until then.
     */
    public int giftId;
    public int giftNum;

    /**
     * Back and outside touches are disabled, so the dialog closes only through the view_click
     * area.
     */
    public TreasureChestDialog(Context context, DailyTaskBean.VipBoxPrizeBean prizeBean, ChestListener listener) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.prizeBean = prizeBean;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_receive_treasure_chest, null);
        initView(view);
        return view;
    }

    private void initView(View contentView) {
        chestGifView = contentView.findViewById(R.id.iv_open_treasure_chest_gif);
        clickLayout = contentView.findViewById(R.id.cl_click);
        giftIconView = contentView.findViewById(io.rong.sight.R.id.iv_gift);
        giftNameView = contentView.findViewById(io.rong.imkit.R.id.tv_gift_name);
        giftNumberView = contentView.findViewById(io.rong.imkit.R.id.tv_number);
        // Starts the chest-opening animation as soon as the view is built.
        GlideImageLoad.loadNormalGif(context, context.getDrawable(io.rong.imkit.R.mipmap.open_treasure_chest_gif), chestGifView);
        // After 2800 ms the GIF is hidden and the prize layout is shown, so the reveal comes once
        // the opening animation has had time to play.
        chestGifView.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonHelper.setViewVisibility(chestGifView, View.GONE);
                CommonHelper.setViewVisibility(clickLayout, View.VISIBLE);
                if (null != prizeBean) {
                    giftId = prizeBean.getGift_id();
                    giftNum = prizeBean.getGift_num();
                    String name = "";
                    String iconUrl = "";
                    EmoticonsConfBean.EmoticonsConfListBean giftConfigBean = SaveJsonUtil.getEmoticonsConfListBean(context, giftId);
                    // A non-zero local icon id takes precedence, and the config bean is then used
                    // for nothing. Zero means no local icon, so the name and icon URL come from
                    // the config bean when one exists.
                    int taskIconId = TaskGiftIDUtil.getTaskIconId(giftId);
                    // Used as the default name; the config bean's name replaces it on the
                    // no-local-icon path.
                    name = TaskGiftIDUtil.getTaskName(getContext(), giftId);
                    if (taskIconId == 0) {
                        if (null != giftConfigBean) {
                            iconUrl = giftConfigBean.getIcon();
                            name = giftConfigBean.getName();
                            // An empty URL skips loading, so the icon view keeps whatever the
                            // layout gives it.
                            if (!TextUtils.isEmpty(iconUrl)) {
                                GlideImageLoad.loadNormalPicture(context, iconUrl, giftIconView);
                            }

                        }
                    } else {
                        giftIconView.setImageResource(taskIconId);
                    }
                    // Example: a gift_num of 3 shows as "X3".
                    giftNumberView.setText("X" + giftNum);
                    giftNameView.setText(name);
                    // Fires only after the prize views are filled, and only when a prize bean
                    // exists.
                    if (null != listener)
                        listener.onRewardShown();
                }
            }
        }, 2800);
        // The title, background and gift name also use this listener, but onClick ignores their
        // ids, so tapping them does nothing.
        contentView.findViewById(R.id.view_click).setOnClickListener(this);
        ImageView iv_title = contentView.findViewById(R.id.iv_title);
        iv_title.setOnClickListener(this);
        ImageView iv_bg = contentView.findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        TextView tv_gift_name = contentView.findViewById(io.rong.imkit.R.id.tv_gift_name);
        tv_gift_name.setOnClickListener(this);
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.view_click) {
            dismiss();
        }
    }

    public interface ChestListener {
        void onRewardShown();
    }
}
