/*
 * Holds the pull-to-refresh header: an inflated layout whose height starts at 0 and is changed
 * through its layout params to reveal it. setState switches the arrow, progress bar and tip text
 * between normal, ready and refreshing. A state that is already set is skipped. The detail flag
 * makes the ready state hide everything.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

public class RKXListViewHeader extends LinearLayout {
	private static final int ROTATE_ANIM_DURATION = 180;
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	private LinearLayout container;
	private ImageView arrow_iv;
	private View progress_pb;
	private TextView stateText_tv;
	private TextView time_tv;
	private ImageView headimg;
	private int state = STATE_NORMAL;
	private ViewGroup viewGroup;
	/**
	 * When true, the ready state hides the arrow, the progress bar and the tip text instead of
	 * showing the "release" prompt.
	 */
	private boolean isDetail = false;

	private static String TEXT_READY = "松开刷新数据";
	private static final String TEXT_NORMAL = "下拉刷新";
	private static final String TEXT_REFRESHING = "正在刷新";

	public RKXListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public RKXListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始时不显示header，高度设为0
		viewGroup = (LinearLayout) View.inflate(context,
				R.layout.layout_xlistview_header, null);

		// A height of 0 keeps the header hidden until a pull sets a height.
		addView(viewGroup, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		container = (LinearLayout) viewGroup.findViewById(R.id.header_content);
		// Searching from this view also finds views inside viewGroup, because viewGroup has just
		// been added as a child.
		headimg = (ImageView) findViewById(R.id.headimg);
		arrow_iv = (ImageView) findViewById(R.id.iv_header_arrow);
		stateText_tv = (TextView) findViewById(R.id.tv_header_tip);
		time_tv = (TextView) findViewById(R.id.tv_header_lasttime);
		progress_pb = findViewById(R.id.pb_header_progress);
		progress_pb.setVisibility(View.INVISIBLE);
	}

	public LinearLayout getContainer() {
		return container;
	}

	public void setVisiableHeight(int height) {
		// Negative heights are clamped, so a drag past 0 leaves the header collapsed.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) viewGroup.getLayoutParams();
		lp.height = height;
		viewGroup.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which changes only after the next layout pass following
		// setVisiableHeight.
		return viewGroup.getHeight();
	}

	public void setTime(String time) {
		time_tv.setText(time);
	}

	public void setState(int state) {
		// Repeated calls with the current state are skipped, so the views are not reset on every
		// move event.
		if (state == this.state)
			return;

		switch (state) {
		case STATE_NORMAL:
			progress_pb.setVisibility(View.INVISIBLE);
			arrow_iv.setVisibility(View.VISIBLE);
			stateText_tv.setText(TEXT_NORMAL);
			break;
		case STATE_READY:
			if (isDetail) {
				arrow_iv.setVisibility(View.GONE);
				progress_pb.setVisibility(View.GONE);
				stateText_tv.setVisibility(View.GONE);
			} else {
				progress_pb.setVisibility(View.INVISIBLE);
				arrow_iv.setVisibility(View.VISIBLE);
				stateText_tv.setText(TEXT_READY);
			}
			break;
		case STATE_REFRESHING:
			progress_pb.setVisibility(View.VISIBLE);
			arrow_iv.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_REFRESHING);
			break;
		default:
		}
		this.state = state;
	}

	public void setHeadimg(int rid) {

	}

	public void setIsDetail(boolean isDetail) {
		this.isDetail = isDetail;
	}

}
