package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;

/**
 * RKXListViewFooter has 4 states: normal state, ready for loading state,
 * loading state and "no more" state.
 */
public class RKXListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NOMORE = 3;
	private RelativeLayout container;
	private View progress_pb;
	private TextView stateText_tv;
	private int state = STATE_NORMAL;
	private boolean isTaskDetail = false;

	// 正常状态在底部时的提示
	private static String TEXT_NORMAL = "点击或上拉加载更多";
	// 上拉高度足够后的提示
	private static String TEXT_READY = "松开载入更多";
	// 正在加载中的提示
	private static String TEXT_LOADING = "正在加载";
	// 没有更多数据时的提示
	private String TEXT_NOMORE = "别拉了，人家是有底线的";

	public RKXListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public RKXListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		container = (RelativeLayout) View.inflate(context,
				R.layout.layout_xlistview_footer, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		progress_pb = container.findViewById(R.id.pb_footer_progress);
		progress_pb.setVisibility(View.INVISIBLE);
		stateText_tv = (TextView) container.findViewById(R.id.tv_footer_tip);
		// The normal, ready and loading texts are static and shared by all footers. The "no more"
		// text belongs to this footer and starts at its default.
		TEXT_NORMAL = "点击或上拉加载更多";
		TEXT_READY = getResources().getString(R.string.lib_ready);
		TEXT_LOADING = getResources().getString(R.string.lib_loading);
		TEXT_NOMORE = "别拉了，人家是有底线的";
	}
	
	public void setNoMoreMsg(String noMoreMsg){
		// Changes the text for this footer, but only takes effect the next time STATE_NOMORE is
		// entered.
		TEXT_NOMORE = noMoreMsg;
	}

	public void setState(int state) {
		// Setting the same state again does nothing, so changed texts are not redrawn until the
		// state changes.
		if (this.state == state)
			return;
		switch (state) {
		case STATE_NORMAL:
			progress_pb.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_NORMAL);
			break;
		case STATE_READY:
			progress_pb.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_READY);
			break;
		case STATE_LOADING:
			progress_pb.setVisibility(View.VISIBLE);
			stateText_tv.setText(TEXT_LOADING);
			break;
		case STATE_NOMORE:
			progress_pb.setVisibility(View.INVISIBLE);
			stateText_tv.setText(TEXT_NOMORE);
			break;
		default:
			break;
		}
		this.state = state;
	}

	@SuppressWarnings("deprecation")
	public void show() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		if (this.isTaskDetail == true) {
			// In task-detail mode the footer shrinks to a 5 px strip and hides its text and
			// progress views.
			lp.height = 5;
			stateText_tv.setVisibility(View.GONE);
			progress_pb.setVisibility(View.GONE);
		} else {
			lp.height = LayoutParams.WRAP_CONTENT;
		}
		container.setLayoutParams(lp);
	}

	@SuppressWarnings("deprecation")
	public void hide() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// The footer stays in the list at zero height instead of being removed.
		lp.height = 0;
		container.setLayoutParams(lp);
	}

	/**
	 * set this footer bottom margin.the RKXListView will scroll to bottom when
	 * the footer's bottom margin bigger than zero.
	 * 
	 * @param height
	 */
	public void setBottomMargin(int height) {
		// Negative margins are ignored, so the scroll-back can end at 0 but never go below it.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.bottomMargin = height;
		container.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setIsTaskDetail(boolean isTaskDetail) {
		this.isTaskDetail = isTaskDetail;
	}
}
