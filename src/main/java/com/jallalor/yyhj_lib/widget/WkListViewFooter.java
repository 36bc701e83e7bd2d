/*
 * A list footer that inflates layout_wklistview_footer into itself and shows one of four states.
 * Normal, loading and no-data share the progress row with different text; no-more uses a separate
 * row. WkListView drives it through setState, show and hide. show and hide change the inner
 * container's height rather than its visibility, so the footer row itself stays in the list. The
 * state texts are static fields, so the strings loaded in initView and any setNoMoreMsg value are
 * shared by every footer instance.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

public class WkListViewFooter extends LinearLayout {

    // 正常显示
    public static final int STATE_NORMAL = 0;
    // 加载更多正在加载
    public static final int STATE_LOADING = 1;
    // 暂无数据
    public static final int STATE_NODATA = 2;
    // 没有更多
    public static final int STATE_NOMORE = 3;

    // 说明文字
    private static String TEXT_NORMAL = "点击加载更多";
    private static String TEXT_LOADING = "正在加载";
    private static String TEXT_NODATA = "暂无数据";
    /**
     * Public, static and mutable; setNoMoreMsg overwrites it for all footers.
     */
    public static String TEXT_NOMORE = "别拉了，人家是有底线的";

    private LinearLayout container;
    private LinearLayout wk_footer_progress_layout;
    private LinearLayout wk_footer_nomore_layout;
    private TextView stateText_tv;
    private TextView wk_footer_nomore_tip;
    private View progress_pb;

    /**
     * Starts as LOADING so the setState(STATE_NORMAL) call in initView is not skipped by the
     * same-state check.
     */
    private int state = STATE_LOADING;

    public WkListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public WkListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /** 加载布局 */
    private void initView(Context context) {
        container = (LinearLayout) View.inflate(context, R.layout.layout_wklistview_footer, null);
        // These are LinearLayout.LayoutParams, which is why hide, show and the margin methods can
        // cast container's params to that type.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        wk_footer_progress_layout = (LinearLayout) container.findViewById(R.id.wk_footer_progress_layout);
        progress_pb = container.findViewById(R.id.wk_footer_progress);
        stateText_tv = (TextView) container.findViewById(R.id.wk_footer_tip);

        wk_footer_nomore_layout = (LinearLayout) container.findViewById(R.id.wk_footer_nomore_layout);
        wk_footer_nomore_tip = (TextView) container.findViewById(R.id.wk_footer_nomore_tip);

        // Each new footer reloads these from resources; TEXT_NOMORE is not loaded here and keeps
        // its current value.
        TEXT_NORMAL = getResources().getString(R.string.lib_normal);
        TEXT_LOADING = getResources().getString(R.string.lib_loading);
        TEXT_NODATA = getResources().getString(R.string.lib_load_no_data);

        setState(STATE_NORMAL);
    }

    /** 获取当前底部Margin */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        return lp.bottomMargin;
    }

    /** 隐藏 */
    public void hide() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        // Height 0 collapses the container's content; the footer row itself is still in the list.
        lp.height = 0;
        container.setLayoutParams(lp);
    }

    /** 设置footer背景 */
    public void setBackground(int colorId) {
        // The argument goes to setBackgroundColor, so it is a color value, not a resource id.
        container.setBackgroundColor(colorId);
    }

    /** 设置底部Margin, 负值忽略 */
    public void setBottomMargin(int height) {
        if (height < 0) {
            return;
        }

        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.bottomMargin = height;
        container.setLayoutParams(lp);
    }

    /** 设置没有更多时的文字 */
    public void setNoMoreMsg(String noMoreMsg) {
        TEXT_NOMORE = noMoreMsg;
    }

    /** 切换脚部状态 */
    public void setState(int state) {
        // Because of this early return, changing TEXT_NOMORE while already in STATE_NOMORE does
        // not refresh the shown text.
        if (this.state == state) {
            return;
        }

        switch (state) {
            case STATE_NORMAL:
                wk_footer_progress_layout.setVisibility(View.VISIBLE);
                wk_footer_nomore_layout.setVisibility(View.GONE);
                progress_pb.setVisibility(View.GONE);
                stateText_tv.setText(TEXT_NORMAL);
                break;

            case STATE_LOADING:
                wk_footer_progress_layout.setVisibility(View.VISIBLE);
                wk_footer_nomore_layout.setVisibility(View.GONE);
                progress_pb.setVisibility(View.VISIBLE);
                stateText_tv.setText(TEXT_LOADING); // 显示进度
                break;

            case STATE_NODATA:
                wk_footer_progress_layout.setVisibility(View.VISIBLE);
                wk_footer_nomore_layout.setVisibility(View.GONE);
                progress_pb.setVisibility(View.GONE);
                stateText_tv.setText(TEXT_NODATA); // 暂无内容
                break;

            // progress_pb is left alone here because its parent layout is hidden. An unknown state
            // matches no case and changes no view, but it is still stored below.
            case STATE_NOMORE:
                wk_footer_progress_layout.setVisibility(View.GONE);
                wk_footer_nomore_layout.setVisibility(View.VISIBLE);
                wk_footer_nomore_tip.setText(TEXT_NOMORE);
        }
        this.state = state;
    }

    /** 开始显示 */
    public void show() {
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(lp);
    }
}
