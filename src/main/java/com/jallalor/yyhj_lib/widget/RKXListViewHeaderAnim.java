/*
 * Shows a pull-to-refresh header whose visible height a caller drives with setVisiableHeight, and
 * whose arrow, progress view and prompt text follow the state passed to setState. initView
 * inflates the header, adds it at zero height and builds two 180 ms arrow rotations, one turning
 * the arrow up and one turning it back. setState compares the new state with the stored one, so
 * the animation played depends on the state being left as well as the one entered. getContainer
 * gives callers the inner content layout.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

import com.scwang.smart.refresh.classics.ArrowDrawable;
import com.scwang.smart.drawable.PaintDrawable;

/**
 * 头部刷新控件
 */
public class RKXListViewHeaderAnim extends LinearLayout {
    /**
     * These are the three state codes setState accepts; the state field starts at STATE_NORMAL.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;
    private static final int ROTATE_ANIM_DURATION = 180;
    private static final String TEXT_NORMAL = "下拉刷新";
    private static final String TEXT_READY = "松开刷新数据";
    private static final String TEXT_REFRESHING = "正在刷新";
    private ImageView arrow_iv;
    private RelativeLayout container;
    private View progress_pb;
    private Animation rotateDownAnim;
    private Animation rotateUpAnim;
    private int state = STATE_NORMAL;
    private TextView stateText_tv;
    private TextView time_tv;
    /**
     * 头部容器
     */
    private ViewGroup viewGroup;

    public RKXListViewHeaderAnim(Context context) {
        super(context);
        initView(context);
    }

    public RKXListViewHeaderAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // The inflated root is cast to LinearLayout, so the layout file's root must be one.
        viewGroup = (LinearLayout) View.inflate(context, R.layout.layout_anim_home, null);
        container = (RelativeLayout) viewGroup.findViewById(R.id.header_content);
        // The header is added full width and 0 high, so it stays hidden until
        // setVisiableHeight grows it.
        addView(viewGroup, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // These lookups search this view's children, so they find the inflated views only because
        // addView ran above.
        this.arrow_iv = ((ImageView) findViewById(R.id.iv_header_arrow));

        //  箭头
        PaintDrawable arrowDrawable = new ArrowDrawable();
        arrowDrawable.setColor(0xffcacaca);
        arrow_iv.setImageDrawable(arrowDrawable);

        this.stateText_tv = ((TextView) findViewById(R.id.tv_header_tip));
        this.time_tv = ((TextView) findViewById(R.id.tv_header_lasttime));
        this.progress_pb = findViewById(R.id.pb_header_progress);
        // The progress view starts hidden and is shown only while refreshing.
        this.progress_pb.setVisibility(View.GONE);


        // The pivots are relative to the view, so both rotations turn about the arrow's centre.
        // Up goes from 0 to -180 degrees and down goes back from -180 to 0.
        this.rotateUpAnim = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateUpAnim.setDuration(180L);
        this.rotateUpAnim.setFillAfter(true);
        this.rotateDownAnim = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateDownAnim.setDuration(180L);
        this.rotateDownAnim.setFillAfter(true);
    }

    /**
     * 刷新头部容器
     */
    public RelativeLayout getContainer() {
        return this.container;
    }

    /**
     * Returns the height from the last layout pass, so right after setVisiableHeight it can still
     * report the old value until the next layout.
     */
    public int getVisiableHeight() {
        return viewGroup.getHeight();
    }

    /**
     * 设置刷新状态
     */
    public void setState(int state) {
        // Skipping an unchanged state keeps a repeated STATE_READY call from restarting the up
        // rotation.
        if (state == this.state)
            return;

        switch (state) {
            case STATE_NORMAL:
                this.arrow_iv.setVisibility(View.VISIBLE);
                this.progress_pb.setVisibility(View.GONE);
                // Only leaving READY turns the arrow back down; coming from REFRESHING, the arrow
                // was hidden with its animation cleared, so it reappears pointing down with no
                // animation.
                if ((this.state == STATE_READY)) {
                    this.arrow_iv.startAnimation(this.rotateDownAnim);
                }
                if ((this.state == STATE_REFRESHING)) {
                    this.arrow_iv.clearAnimation();
                }
                this.stateText_tv.setText(TEXT_NORMAL);
                break;
            case STATE_READY:
                this.arrow_iv.setVisibility(View.VISIBLE);
                this.progress_pb.setVisibility(View.GONE);
                // Clearing first drops any filled-after rotation, so the up turn starts from 0
                // degrees.
                this.arrow_iv.clearAnimation();
                this.arrow_iv.startAnimation(this.rotateUpAnim);
                this.stateText_tv.setText(TEXT_READY);
                break;
            case STATE_REFRESHING:
                this.progress_pb.setVisibility(View.VISIBLE);
                this.arrow_iv.clearAnimation();
                this.arrow_iv.setVisibility(View.GONE);
                this.stateText_tv.setText(TEXT_REFRESHING);

        }

        // The value is stored even when it is none of the three codes, in which case the switch
        // changed no view.
        this.state = state;
    }

    /**
     * 设置刷新时间
     */
    public void setTime(String text) {
        this.time_tv.setText(text);
    }

    public void setVisiableHeight(int height) {
        // A negative height, such as -20 from a drag, is clamped to 0, which hides the header.
        if (height < 0) {
            height = 0;
        }
        // LayoutParams here is LinearLayout.LayoutParams, matching the params addView gave the
        // header.
        LayoutParams params = (LayoutParams) viewGroup.getLayoutParams();
        params.height = height;
        viewGroup.setLayoutParams(params);
    }
}
