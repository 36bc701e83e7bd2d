/*
 * Overlays a content area with one of three status panels (loading, failure or no network, and no
 * data), inflated from layout_wkload and added as a child during construction. Callers switch
 * panels through loadState, loadFail, loadNetError, loadNoData and loadSuccess. Each of the first
 * four fills its panel's image and texts from the current configuration fields, then setState
 * hides every direct child, shows the status root and only the chosen panel. loadSuccess reverses
 * this: every child becomes visible and the status root is hidden. The failure and no-data panels
 * make the status root clickable, and a tap is passed to the OnReTryListener.
 */
package com.jallalor.yyhj_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

import androidx.core.content.ContextCompat;

/**
 * 描述: 空数据、加载中、联网失败
 *
 */

public class WkRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private View rootView;// 包含各种状态的View
    private RelativeLayout allview;// 包含各种状态的View
    /**
     * Panels inside allview; setState shows at most one of them at a time.
     */
    private LinearLayout wkload_loading, wkload_net_error, wkload_no_data;
    private ImageView iv_loading, iv_net_error, iv_no_data;
    private TextView tv_net_error_retry, tv_no_data, tv_loading, tv_net_error;

    private OnReTryListener listener;

    /**
     * 上下边距，用来保证所有布局里面的三个组件（图片、标题、副标题）始终都在同一位置。
     */
    private int topBottomMargin;
    /*默认各种配置*/
    private int LOADING_IMG = 0, LOAD_FAIL_IMG = 0, NET_ERROR_IMG = 0, NO_DATA_IMG = 0;
    /**
     * The texts start empty and initData fills them from string resources; both retry texts
     * default to the same click-to-reload string.
     */
    private String default_loadMsg = "", default_loadFail = "", default_loadFailRetry = "", default_loadNetError = "", default_loadNetErrorRetry = "", default_loadNoData = "";
    /**
     * A resolved color value, not a resource id; init sets it from color_c2a38f and each load call
     * applies it to the panel titles.
     */
    private int textColor = 0;
    //是否垂直居中
    private boolean bCenterAlign = true;

    /**
     * Hides the caller's own children so only the status panel is seen, and resets the panels so
     * setState can show a single one.
     */
    private void hideAllChildViews() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.GONE);
        }
        // Restores the status root, which the loop above hid along with the caller's children.
        rootView.setVisibility(View.VISIBLE);
        allview.setVisibility(View.VISIBLE);
        // Cleared so the loading state is not clickable; setState attaches it again only for the
        // failure and no-data panels.
        rootView.setOnClickListener(null);
        wkload_loading.setVisibility(View.GONE);
        wkload_net_error.setVisibility(View.GONE);
        wkload_no_data.setVisibility(View.GONE);
    }

    /**
     * 初始化默认值
     */
    private void initData() {
        LOADING_IMG = R.mipmap.lib_loading_img;
        LOAD_FAIL_IMG = R.mipmap.lib_load_fail;
        NET_ERROR_IMG = R.mipmap.lib_net_error;
        NO_DATA_IMG = R.mipmap.lib_no_data;
        default_loadMsg = this.getResources().getString(R.string.lib_loading);
        default_loadFail = this.getResources().getString(R.string.lib_load_fail);
        default_loadFailRetry = this.getResources().getString(R.string.lib_click_reload);
        default_loadNetError = this.getResources().getString(R.string.lib_net_error);
        default_loadNetErrorRetry = this.getResources().getString(R.string.lib_click_reload);
        default_loadNoData = this.getResources().getString(R.string.lib_load_no_data);
    }

    public WkRelativeLayout(Context context) {
        this(context, null);
    }

    public WkRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21, hence the target
     * annotation; it shares init with the others.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WkRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Runs before mContext is assigned, which works because it reads resources through the
        // view itself.
        initData();
        mContext = context;
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        // The addView below gives it MATCH_PARENT in both directions instead.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_wkload, null);
        allview = rootView.findViewById(R.id.allview);
        wkload_loading = rootView.findViewById(R.id.wkload_loading);
        iv_loading = rootView.findViewById(R.id.iv_loading);
        tv_loading = rootView.findViewById(R.id.tv_loading);
        textColor = mContext.getColor(R.color.color_c2a38f);

        wkload_net_error = rootView.findViewById(R.id.wkload_net_error);
        iv_net_error = rootView.findViewById(R.id.iv_net_error);
        tv_net_error = rootView.findViewById(R.id.tv_net_error);
        tv_net_error_retry = rootView.findViewById(R.id.tv_net_error_retry);

        wkload_no_data = rootView.findViewById(R.id.wkload_no_data);
        iv_no_data = rootView.findViewById(R.id.iv_no_data);
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        // Added during construction, so the status root is one of this layout's children and the
        // hide and show loops also reach it.
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 数据为空、无网络、加载中、加载失败时位置
     */
    private void setChildViewLayoutParams() {
        // Only loadState calls this, so changes made through setbCenterAlign or setTopBottomMargin
        // take effect at the next loadState, and the other panels keep whatever params that call
        // left.
        if (bCenterAlign) {
            RelativeLayout.LayoutParams lp = (LayoutParams) wkload_loading.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.topMargin = 0;

            RelativeLayout.LayoutParams lp2 = (LayoutParams) wkload_net_error.getLayoutParams();
            lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp2.topMargin = 0;

            RelativeLayout.LayoutParams lp3 = (LayoutParams) wkload_no_data.getLayoutParams();
            lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp3.topMargin = 0;

        } else {
            ((LayoutParams) wkload_loading.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
            ((LayoutParams) wkload_net_error.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
            ((LayoutParams) wkload_no_data.getLayoutParams()).removeRule(RelativeLayout.CENTER_IN_PARENT);
            // With a margin of 0 or less the panels keep their current top margins, for example
            // the 0 left by an earlier centered layout.
            if (topBottomMargin > 0) {
                LayoutParams loadingLP = (LayoutParams) wkload_loading.getLayoutParams();
                loadingLP.topMargin = topBottomMargin;
                LayoutParams failLP = (LayoutParams) wkload_net_error.getLayoutParams();
                failLP.topMargin = topBottomMargin;
                LayoutParams nodataLP = (LayoutParams) wkload_no_data.getLayoutParams();
                nodataLP.topMargin = topBottomMargin;
            }
        }
    }

    /**
     * 显示对应的数据
     */
    private void setState(LoadState state) {
        hideAllChildViews();
        // Example: loadNetError fills the shared error panel with NET_ERROR_IMG and its texts,
        // then arrives here with UNCONNECT, so wkload_net_error is shown and taps on the root
        // trigger a retry.
        if (state == LoadState.LOADING) {// 加载中
            wkload_loading.setVisibility(View.VISIBLE);
        } else if (state == LoadState.UNCONNECT || state == LoadState.LOAD_FAIL) {// 未联网、加载失败
            wkload_net_error.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(this);
        } else if (state == LoadState.NODATA) {// 没有数据
            wkload_no_data.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(this);
        } else if (state == LoadState.SUCCESS) {// 显示所有子控件，隐藏各种图片
            showAllChildViews();
        }
    }

    /**
     * 显示所有
     */
    private void showAllChildViews() {
        // Every child becomes visible, including any that the caller had hidden before the status
        // panel was shown.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.setVisibility(View.VISIBLE);
        }
        // Hidden after the loop because the loop also made the status root visible.
        rootView.setVisibility(View.GONE);
        allview.setVisibility(View.GONE);
    }

    /**
     * 加载失败
     */
    public void loadFail() {
        // Fills the shared error panel before setState shows it; the text color is applied again
        // on each call, so a later setText_color takes effect here.
        iv_net_error.setImageResource(LOAD_FAIL_IMG);
        tv_net_error.setText(default_loadFail);
        tv_net_error.setTextColor(textColor);
        tv_net_error_retry.setText(default_loadFailRetry);
        setState(LoadState.LOAD_FAIL);
    }

    /**
     * 无网络
     */
    public void loadNetError() {
        iv_net_error.setImageResource(NET_ERROR_IMG);
        tv_net_error.setText(default_loadNetError);
        tv_net_error.setTextColor(textColor);
        tv_net_error_retry.setText(default_loadNetErrorRetry);
        setState(LoadState.UNCONNECT);
    }

    /**
     * 无数据
     */
    public void loadNoData() {
        iv_no_data.setImageResource(NO_DATA_IMG);
        tv_no_data.setTextColor(textColor);
        tv_no_data.setText(default_loadNoData);
        setState(LoadState.NODATA);
    }

    /**
     * 加载中
     */
    public void loadState() {
        // The only place panel positions are recomputed, done before the loading panel is shown.
        setChildViewLayoutParams();
        iv_loading.setImageResource(LOADING_IMG);
        tv_loading.setText(default_loadMsg);
        tv_loading.setTextColor(textColor);
        setState(LoadState.LOADING);
    }


    /**
     * Hides the status panels and shows the content children again; nothing switches back to a
     * status panel until another load call runs.
     */
    public void loadSuccess() {
        setState(LoadState.SUCCESS);
    }

    @Override
    public void onClick(View v) {
        // This listener is only ever attached to rootView, so the check passes for taps on the
        // status root; with no listener set, the tap is ignored.
        if (rootView.hashCode() == v.hashCode()) {
            if (listener != null) {
                listener.onReTryClick();
            }
        }
    }


    /**
     * 设置加载中图标
     */
    public void setLOADING_IMG(int LOADING_IMG) {
        // Like the other setters, this only stores the value; a panel already on screen keeps its
        // image until the matching load call runs again.
        this.LOADING_IMG = LOADING_IMG;
    }

    /**
     * 设置加载失败图标
     */
    public void setLOAD_FAIL_IMG(int lOAD_FAIL_IMG) {
        LOAD_FAIL_IMG = lOAD_FAIL_IMG;
    }

    /**
     * 设置无网络图标
     */
    public void setNET_ERROR_IMG(int nET_ERROR_IMG) {
        NET_ERROR_IMG = nET_ERROR_IMG;
    }

    /**
     * 设置无数据图标
     */
    public void setNO_DATA_IMG(int nO_DATA_IMG) {
        NO_DATA_IMG = nO_DATA_IMG;
    }

    /**
     * 设置加载中提示内容
     */
    public void setDefault_loadMsg(String default_loadMsg) {
        this.default_loadMsg = default_loadMsg;
    }

    /**
     * 设置加载失败提示内容
     */
    public void setDefault_loadFail(String default_loadFail) {
        this.default_loadFail = default_loadFail;
    }

    /**
     * 设置加载失败重试提示内容
     */
    public void setDefault_loadFailRetry(String default_loadFailRetry) {
        this.default_loadFailRetry = default_loadFailRetry;
    }

    /**
     * 设置无网络提示内容
     */
    public void setDefault_loadNetError(String default_loadNetError) {
        this.default_loadNetError = default_loadNetError;
    }

    /**
     * 设置无网络重试提示内容
     */
    public void setDefault_loadNetErrorRetry(String default_loadNetErrorRetry) {
        this.default_loadNetErrorRetry = default_loadNetErrorRetry;
    }

    /**
     * 设置无数据提示内容
     */
    public void setDefault_loadNoData(String default_loadNoData) {
        this.default_loadNoData = default_loadNoData;
    }

    /**
     * 按颜色资源设置异常页背景色
     */
    public void setAllviewColor(int color) {
        // color is a color resource id resolved through ContextCompat. setAllviewBackgroundColor
        // instead takes an already resolved color value.
        this.allview.setBackgroundColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * 设置异常页背景色为白色
     */
    public void setAllviewColor() {
        // Uses the library's white color resource, resolved through ContextCompat.
        this.allview.setBackgroundColor(ContextCompat.getColor(mContext,R.color.white));
    }
    /**
     * 设置异常页背景资源
     */
    public void setAllviewBackgroundCResource(int resID) {
        this.allview.setBackgroundResource(resID);
    }

    /**
     * 设置异常页背景色
     */
    public void setAllviewBackgroundColor(int resid) {
        // Despite the parameter name, this expects a resolved color value and applies it as it is.
        this.allview.setBackgroundColor(resid);
    }

    /**
     * 设置上下边距，用来保证所有布局里面的三个组件（图片、标题、副标题）始终都在同一位置。
     */
    public void setTopBottomMargin(int topBottomMargin) {
        this.topBottomMargin = topBottomMargin;
    }

    /**
     * 设置提示内容颜色
     */
    public void setText_color(int color) {
        // Takes a resolved color value, not a resource id; the next load call applies it.
        this.textColor = color;
    }

    /**
     * 异常页面是否垂直居中
     *
     * @param bCenterAlign true 居中，反之，不居中
     */
    public void setbCenterAlign(boolean bCenterAlign) {
        // Read only by setChildViewLayoutParams, so it applies from the next loadState.
        this.bCenterAlign = bCenterAlign;
    }

    public interface OnReTryListener {
        /**
         * Called when the status root is tapped while the failure, network error or no-data panel
         * is shown.
         */
        public void onReTryClick();
    }

    public void setOnReTryListener(OnReTryListener listener) {
        this.listener = listener;
    }

    /**
     * 状态：未联网、加载中、加载失败、没有数据、成功
     *
     */
    public enum LoadState {
        /**
         * setState checks states by identity; LOADING and SUCCESS never make the status root
         * clickable.
         */
        UNCONNECT, LOADING, LOAD_FAIL, NODATA, SUCCESS
    }
}
