package com.jallalor.trimo.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.MovingDraggable;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.NewUserFirstRechargeGiftDialog;
import com.jallalor.trimo.route.HostPageType;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.social.AppApiRepository;
import app.util.ScreenSize;

/**
 * The new user's first-recharge gift bag, floating over the screen that made it while the global
 * command poll (EventBus FIRST_RECHARGE_GIFT_BAG_FLOAT_BTN) carries an offer that has not ended. A
 * tap shows the offer dialog, whose confirm opens the recharge page; the close mark hides the bag
 * and tells the server not to offer it again. It lives as long as that screen.
 */
public class NewUserFirstRechargeGiftBagView extends FrameLayout {

    public EasyWindow<?> window;
    public GlobalCmdBean.RechargePopupBean popupBean;

    public NewUserFirstRechargeGiftBagView(@NonNull Context context) {
        super(context);
        inflate(context, R.layout.view_new_user_first_recharge_gift_bag, this);
        findViewById(R.id.iv_gift_bag).setOnClickListener(v -> showGiftDialog());
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            new AppApiRepository().closeFirstRechargeGiftBag();
            hide();
        });
        EventBusUtils.register(this);
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    EventBusUtils.unregister(NewUserFirstRechargeGiftBagView.this);
                    hide();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() != EventBusConfig.FIRST_RECHARGE_GIFT_BAG_FLOAT_BTN) {
            return;
        }
        // The poll sends null when there is no offer; end_time is in seconds.
        popupBean = (GlobalCmdBean.RechargePopupBean) event.getData();
        if (popupBean != null && popupBean.getEnd_time() * 1000L > System.currentTimeMillis()) {
            show();
        } else {
            hide();
        }
    }

    public void show() {
        if (window != null || !(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        window = EasyWindow.with(activity)
                .setContentView(this)
                .setGravity(Gravity.END | Gravity.BOTTOM)
                .setDraggable(new MovingDraggable())
                .setXOffset(ScreenSize.dp2px(activity, 10F))
                .setYOffset(ScreenSize.dp2px(activity, 160F));
        window.show();
    }

    public void hide() {
        if (window != null) {
            window.cancel();
            window = null;
        }
    }

    public void showGiftDialog() {
        new NewUserFirstRechargeGiftDialog(getContext())
                .setPopupBean(popupBean)
                .setListener(() -> HostActivity.launchModule(HostPageType.RECHARGE))
                .showDimBehindDisable();
    }
}
