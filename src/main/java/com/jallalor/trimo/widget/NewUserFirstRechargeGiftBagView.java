package com.jallalor.trimo.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;

import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.MovingDraggable;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.NewUserFirstRechargeGiftDialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The new user's first-recharge gift bag: a draggable button over the home page while the global
 * command (CommonService, event FIRST_RECHARGE_GIFT_BAG_FLOAT_BTN) carries a recharge popup that
 * has not ended. A tap opens NewUserFirstRechargeGiftDialog with its countdown; confirming opens
 * the recharge page. A poll without the popup, or with one that has ended, removes the button.
 */
public class NewUserFirstRechargeGiftBagView {
    public final Activity activity;
    public EasyWindow<?> window;
    public GlobalCmdBean.RechargePopupBean popupBean;

    public NewUserFirstRechargeGiftBagView(Context context) {
        this.activity = (Activity) context;
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() != EventBusConfig.FIRST_RECHARGE_GIFT_BAG_FLOAT_BTN) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            EventBusUtils.unregister(this);
            return;
        }
        popupBean = (GlobalCmdBean.RechargePopupBean) event.getData();
        if (popupBean == null || popupBean.getEnd_time() * 1000L <= System.currentTimeMillis()) {
            if (window != null && window.isShowing()) {
                window.cancel();
            }
            return;
        }
        if (window == null || !window.isShowing()) {
            ImageView bag = new ImageView(activity);
            bag.setImageResource(R.mipmap.icon_default_gift);
            bag.setOnClickListener(v -> new NewUserFirstRechargeGiftDialog(activity)
                    .setPopupBean(popupBean)
                    .setListener(() -> MineRechargeGemActivity.newInstance(activity))
                    .show());
            window = EasyWindow.with(activity)
                    .setContentView(bag)
                    .setGravity(Gravity.END | Gravity.BOTTOM)
                    .setXOffset(DensityUtil.dp2px(activity, 16))
                    .setYOffset(DensityUtil.dp2px(activity, 160))
                    .setDraggable(new MovingDraggable());
            window.show();
        }
    }
}
