/*
 * A fixed 120 dp badge. The first time it is made visible, it moves out of its layout parent into
 * a draggable floating window near the bottom-left of the hosting Activity. Tapping it opens the
 * contest list page. Its visibility is driven by EventBus: one code sets a show/hide flag from a
 * Boolean payload, and two home-tab codes either re-show the badge if that flag allows or hide it.
 * It starts GONE.
 */
package com.jallalor.trimo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.MovingDraggable;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import app.util.ScreenSize;

import com.jallalor.trimo.route.HostPageType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class GoddessContestFloatView extends ConstraintLayout {

    public boolean shown=false;

    /**
     * Holds the last value from the show/hide event, so the tab-change show event restores that
     * choice instead of forcing the badge visible.
     */
    public boolean eventVisible;

    public GoddessContestFloatView(@NonNull Context context) {
        this(context, null);
    }

    public GoddessContestFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Registered here and again in onAttachedToWindow, and unregistered in onDetachedFromWindow.
        EventBusUtils.register(this);
        inflate(context, R.layout.view_goddess_contest_float, this);
        setOnClickListener(GoddessContestFloatView::onFloatClick);
        setVisibility(GONE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.GODDESS_CONTEST_SHOW_HIDE:
                if (event.getData() != null) {
                    // The payload is cast to Boolean, so a payload of another type with this code
                    // throws ClassCastException.
                    Boolean show = (Boolean) event.getData();
                    eventVisible=show;
                    setVisibility(show ? VISIBLE : GONE);
                }
                break;
            case EventBusConfig.HOME_TAB_CHANGE_SHOW_GODDESS_CONTEST_ICON:
                setVisibility(eventVisible ? VISIBLE : GONE);
                break;
            case EventBusConfig.HOME_TAB_CHANGE_HIDE_GODDESS_CONTEST_ICON:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The first VISIBLE call moves the view into the floating window even when the home tab is
        // not current. The view only becomes visible while the home tab is current; otherwise it
        // keeps its previous visibility.
        if(visibility == VISIBLE){
            if(!shown) {
                shown = true;
                //显示
                showFloatWindow();
            }
            if (HomeActivity.currentTabIndex == HomeActivity.TAB_INDEX_HOME) {
                super.setVisibility(visibility);
            }
        }else{
            super.setVisibility(visibility);
        }
    }

    public static void onFloatClick(View view) {
        // 跳转到女神大赛列表界面
        HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Moving into the floating window detaches the view first, which unregistered it.
        EventBusUtils.register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both width and height are forced to exactly 120 dp, whatever the parent offers.
        super.onMeasure(MeasureSpec.makeMeasureSpec(ScreenSize.dp2px(getContext(), 120F), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(ScreenSize.dp2px(getContext(), 120F), MeasureSpec.EXACTLY));
    }


    public final void showFloatWindow() {
        // With a non-Activity context nothing moves, but shown is already true, so later VISIBLE
        // calls never retry.
        if (!(getContext() instanceof Activity))
            return;
        Activity activity = (Activity) getContext();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // A view can have only one parent, so it leaves its layout before going to the window.
            // This detach unregisters it from the bus, and attaching in the window registers it
            // again.
            parent.removeView(this);
        }
        // With bottom-left gravity, the dp offsets below are converted to pixels and place the
        // badge 80 dp up from the bottom and 10 dp in from the left.
        EasyWindow easyWindow = EasyWindow.with(activity)
                .setGravity(Gravity.LEFT | Gravity.BOTTOM)
                .setContentView(this)
                .setAnimStyle(R.style.IOSAnimStyle)
                .setDraggable(new MovingDraggable())
                .setYOffset(ScreenSize.dp2px(activity, 80F))
                .setXOffset(ScreenSize.dp2px(activity, 10F))
                .setOnWindowLifecycle(new EasyWindow.OnWindowLifecycle() {
                    @Override
                    public void onWindowShow(EasyWindow<?> easyWindow) {

                    }

                    @Override
                    public void onWindowCancel(EasyWindow<?> easyWindow) {

                    }
                });
        easyWindow.show();
    }

}
