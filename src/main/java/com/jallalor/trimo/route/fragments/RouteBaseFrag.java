/*
 * Base fragment that builds its view either by inflating getLayoutId or, when that is 0, from
 * createContentView, keeps it in rootView, and looks up an optional shared action bar by view id
 * (back buttons, title, right text, top area). Subclasses supply getLayoutId and setupContent, and
 * createView calls setupContent last, after the bar views are found, so the title and colour
 * setters work inside it. The fragment registers with the event bus in createView and unregisters
 * in onDestroyView. onFirstResume runs on the first resume only.
 */
package com.jallalor.trimo.route.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.fragment.app.FragmentActivity;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.fragment.BaseAsyncFragment;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import androidx.core.content.ContextCompat;

// 默认使用统一的action bar
public abstract class RouteBaseFrag extends BaseAsyncFragment {
    public FragmentActivity mActivity;

    public ImageView ivBack;
    public TextView nav_title;
    public TextView nav_right3;
    public View ll_action_bar;// action bar容器
    public View contentView;
    /**
     * Cleared on the first onResume so onFirstResume fires once per fragment instance; nothing
     * here sets it back to true.
     */
    public boolean flag = true;
    /**
     * Holds the built view; once set, createView returns it as is instead of building a new one.
     */
    public View rootView;
    public View layout_top;

    /**
     * Read only on the layout-id-0 path; a null result keeps whatever layout params
     * createContentView already gave the view.
     */
    public ViewGroup.LayoutParams getContentLayoutParams() {
        return null;
    }

    public View createContentView() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        // Registration comes before the cached-view return, so it also runs when the view is
        // reused; onDestroyView is the matching unregister.
        EventBusUtils.register(this);

        if (rootView != null) {
            return rootView;
        }

        mActivity = getActivity();
        contentView = null;

        // A layout id of 0 selects the programmatic path, where createContentView must return a
        // non-null view.
        if (0 == getLayoutId()) {
            if (null == createContentView()) {
                throw new NullPointerException("请设置ContentView");
            } else {
                if (null == getContentLayoutParams()) {
                    contentView = createContentView();
                } else {
                    contentView = createContentView();
                    contentView.setLayoutParams(getContentLayoutParams());
                }
            }
        } else {
            // Inflated with no parent, so the XML root's layout_ attributes are not applied here.
            contentView = inflater.inflate(getLayoutId(), null);
        }
        rootView = contentView;

        View nav_back = contentView.findViewById(R.id.nav_back);
        layout_top = contentView.findViewById(R.id.layout_top);
        ll_action_bar = contentView.findViewById(R.id.ll_action_bar);
        View on_back = contentView.findViewById(R.id.iv_back);
        // ImageFilterView is an ImageView subclass, so it must be tested first: a filter view gets
        // the finish listener but is not stored in ivBack, while a plain ImageView is stored for
        // setBackIcon and gets no listener.
        if (on_back instanceof ImageFilterView) {
            on_back.setOnClickListener(v -> onBackIconClick(v));
        } else if (on_back instanceof ImageView) {
            ivBack = (ImageView) on_back;
        }
        nav_title = (TextView) contentView.findViewById(R.id.nav_title);
        nav_right3 = (TextView) contentView.findViewById(R.id.nav_right3);

        if (nav_back != null) nav_back.setOnClickListener(v -> onNavBackClick(v));

        // Called last so subclasses see mActivity, rootView and the bar fields already set.
        setupContent(contentView, container);

        return contentView;
    }

    public final void onBackIconClick(View v) {
        mActivity.finish();
    }

    public final void onNavBackClick(View v) {
        mActivity.finish();
    }

    public abstract int getLayoutId();

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {

    }


    public abstract void setupContent(View contentView, ViewGroup container);

    /**
     * Requires createView to have found ll_action_bar. Waits for a layout pass in which the bar
     * has layout params, then grows its height and adds top padding by the same amount, and
     * removes the listener so this happens only once.
     */
    public void applyStatusBarPadding(int height) {
        ll_action_bar.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams lp = ll_action_bar.getLayoutParams();
                        if (lp != null) {
                            // Example: a bar 120 px high with height 60 becomes 180 px with 60 px
                            // top padding, keeping 120 px for its content.
                            lp.height = lp.height + height;
                            ll_action_bar.setLayoutParams(lp);
                            ll_action_bar.setPadding(0, height, 0, 0);
                            ll_action_bar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
    }

    public void setBackIcon(@DrawableRes int id) {
        if (ivBack != null) ivBack.setImageResource(id);
    }

    public void setRightText(CharSequence text) {
        if (nav_right3 != null) {
            nav_right3.setText(text);
        }
    }

    public void setRightTextColor(@ColorRes int resId) {
        if (nav_right3 != null) {
            nav_right3.setTextColor(ContextCompat.getColor(mActivity, resId));
        }
    }

    /**
     * Only R.id.nav_right3 is handled; any other id is ignored.
     */
    public void setRightClickListener(int id, View.OnClickListener listener) {
        if (id == R.id.nav_right3 && nav_right3 != null) {
            nav_right3.setOnClickListener(listener);
        }
    }

    public void setTitleColor(@ColorRes int resId) {
        if (nav_title != null) {
            nav_title.setTextColor(ContextCompat.getColor(mActivity, resId));
        }
    }

    public void setTitleText(CharSequence text) {
        if (nav_title != null) {
            nav_title.setText(text);
        }
    }

    /**
     * The id goes to setBackgroundResource, which takes a colour or a drawable resource.
     */
    public void setTopBackground(@ColorRes int drawableId) {
        if (layout_top != null) {
            layout_top.setBackgroundResource(drawableId);
        }
    }

    /**
     * Main-thread subscriber that does nothing; subclasses override it to react to events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The base onResume always runs first, so onFirstResume sees the parent's resume done.
        if (flag) {
            flag = false;
            onFirstResume();
        }
    }

    public void onFirstResume() {
    }
}
