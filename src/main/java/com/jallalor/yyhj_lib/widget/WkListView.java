/*
 * A ListView subclass that adds a header LinearLayout and a "load more" footer, and listens to its
 * own scrolling to decide when to ask for more data. Scrolling near the end or tapping the footer
 * goes through startLoadMore. That method sets isLoadingMore, switches the footer to loading and
 * calls the OnWkListViewListener. Further triggers are ignored until stopLoadMore or one of the
 * setLoadEnable variants clears the flag. A caller's scroll listener must be passed through
 * setWkOnScrollListener, because init takes setOnScrollListener for this view and forwards each
 * event to sListener.
 */
package com.jallalor.yyhj_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带"加载更多"脚部的ListView, 滑到底部或点击脚部时触发 {@link OnWkListViewListener#onLoadMore()}<br>
 * 加载完成后调用 {@link #stopLoadMore()} 重置加载状态
 */
public class WkListView extends ListView implements AbsListView.OnScrollListener {

	private Context context;
	private LinearLayout slideContainer;

	private OnScrollListener sListener;
	private OnWkListViewListener listener;

	private WkListViewFooter footerView;
	private boolean isLoadingMore;
	private boolean enableLoadMore;
	/**
	 * Guards addFooterView so that repeated setAdapter calls add footerView only once.
	 */
	private boolean isFooterAdded = false; // setAdapter只加一次footer

	/**
	 * One-shot flag: setAdapter clears it after inflating the extra footer, so each
	 * setLastFooterView call adds at most one view.
	 */
	private boolean bAddLastFooterView = false; // setAdapter只加一次footer
	private int lastFooterViewRes;

	private boolean openWifiLoad = false;  //是否只在wifi开启时加载更多,默认不开启

	public static interface OnWkListViewListener {
		public void onLoadMore();
	}

	public WkListView(Context context) {
		this(context, null);
	}
	public WkListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public WkListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	@TargetApi(21)
	public WkListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	public static void triggerLoadMore(WkListView listView) {
		listView.startLoadMore();
	}

	private void init(Context context) {
		this.context = context;
		footerView = new WkListViewFooter(context);

		slideContainer = new LinearLayout(context);
		// Added in init, before any adapter, so getHeaderViewsCount() is at least 1; onScroll
		// subtracts this count.
		addHeaderView(slideContainer);

		// 初始化脚部 和 "翻页中"文字显示
		setLoadEnable(true);

		// Calling setOnScrollListener again from outside would replace this and stop load-more
		// detection; callers use setWkOnScrollListener instead.
		setOnScrollListener(this);
	}

	/**
	 * 监测wifi开关情况
	 * @return wifi是否已开启
	 */
	private boolean isWifiOpen() {
		// Any exception from the WifiManager lookup leaves false, so with openWifiLoad set,
		// load-more is then suppressed.
		boolean result = false;
		try {
			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (wifiManager != null) {
				result = WifiManager.WIFI_STATE_ENABLED == wifiManager.getWifiState();
			}
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * 按所有子项的高度设置ListView的高度, 用于ListView嵌套
	 *
	 * @param listView 要调整高度的ListView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (null == listAdapter) {
			return;
		}

		int totalHeight = 0;
		// Each item is built with a null convertView and measured with spec 0 (UNSPECIFIED), so
		// its measured height is its natural height.
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Example: items of 40, 50 and 60 px with a 2 px divider give 150 + 2*2 = 154. Math.max
		// keeps the divider term at 0 for an empty adapter.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/** 开始加载更多 */
	private void startLoadMore() {
		// onScroll fires repeatedly while the end stays in view; this guard keeps onLoadMore to
		// one call until the flag is reset.
		if (isLoadingMore) {
			return;
		}

		isLoadingMore = true;
		footerView.show();
		footerView.setState(WkListViewFooter.STATE_LOADING);
		if (null != listener) {
			listener.onLoadMore();
		}
	}

	public LinearLayout getSlideContainer() {
		return slideContainer;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (null != sListener) {
			sListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		// totalItemCount counts headers and footers. Example: 1 header, firstVisibleItem 5,
		// visibleItemCount 5, totalItemCount 11 gives last = 5+5-1+1 = 10. Since 10 <= 11 and 10
		// >= 10, a load is triggered.
		int last = firstVisibleItem + visibleItemCount - getHeaderViewsCount() + 1;
		if (last <= totalItemCount && last >= totalItemCount -1 ) {
			// The wifi check runs before enableLoadMore, so with wifi off, neither scroll nor
			// state changes anything here.
			if(openWifiLoad && !isWifiOpen()){ //开启wifi下拉加载,同时wifi未开启，不执行下拉加载
				return;
			}
			if (enableLoadMore) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (null != sListener) {
			sListener.onScrollStateChanged(view, scrollState);
		}
	}

	/** 开启Wifi下拉加载 */
	public void openWifiLoadMore(){
		openWifiLoad = true;
	}

	/** 设置底部背景 */
	public void setFooterBackground(int colorId) {
		if(footerView != null){
			footerView.setBackground(colorId);
		}
	}

	/** 设置脚部的状态文字 */
	public void setFooterViewText(int state) {
		footerView.show();
		footerView.setState(state);
		// Removing the click listener stops taps from loading, but enableLoadMore is unchanged, so
		// scrolling can still trigger a load.
		footerView.setOnClickListener(null);
	}

	/**
	 * 设置在脚部之后追加的布局, 在下次setAdapter时加入
	 *
	 * @param bAddLastFooterView 是否追加
	 * @param lastFooterViewRes 追加的布局资源
	 */
	public void setLastFooterView(boolean bAddLastFooterView, int lastFooterViewRes) {
		// Takes effect only on the next setAdapter call.
		this.bAddLastFooterView = bAddLastFooterView;
		this.lastFooterViewRes = lastFooterViewRes;
	}

	/**
	 * 设置加载更多选项
	 *
	 * @param enable true 则默认"点击加载更多" false 显示"暂无数据"
	 */
	public void setLoadEnable(boolean enable) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.show();
			footerView.setState(WkListViewFooter.STATE_NODATA);
			footerView.setOnClickListener(null);
		} else {
			// Clearing the flag lets a new load start even if stopLoadMore was never called for
			// the previous one.
			isLoadingMore = false;
			footerView.show();
			footerView.setState(WkListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					triggerLoadMore(WkListView.this);
				}
			});
		}
	}

	/** 设置加载更多选项, 不可加载时隐藏脚部; isNormal为true时可加载也隐藏脚部 */
	public void setLoadEnableAndHide(boolean enable, boolean isNormal) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			// With isNormal true the footer is collapsed but stays clickable and
			// scroll-triggerable; startLoadMore calls show(), so it reappears while loading.
			if (isNormal) {
				footerView.hide();
			} else {
				footerView.show();
			}
			footerView.setState(WkListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					triggerLoadMore(WkListView.this);
				}
			});
		}
	}

	/** 设置加载更多选项, 不可加载时隐藏脚部 */
	public void setLoadEnableAndHide(boolean enable) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();
			footerView.setState(WkListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					triggerLoadMore(WkListView.this);
				}
			});
		}
	}

	/**
	 * 设置加载更多选项
	 *
	 * @param enable true 则默认"加载更多" false 显示"没有更多" 不会被隐藏
	 * @param loadNoMoreMsg 没有更多时显示的文字
	 */
	public void setLoadEnable(boolean enable, String loadNoMoreMsg) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.show();
			// Must precede setState, which reads the text set here when it switches to
			// STATE_NOMORE.
			footerView.setNoMoreMsg(loadNoMoreMsg);
			footerView.setState(WkListViewFooter.STATE_NOMORE);
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();
			footerView.setState(WkListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					triggerLoadMore(WkListView.this);
				}
			});
		}
	}

	/** 监听加载事件 */
	public void setOnWkListViewListener(OnWkListViewListener listener) {
		this.listener = listener;
	}

	/** 添加onScrollListener监听器 */
	public void setWkOnScrollListener(OnScrollListener sListener) {
		this.sListener = sListener;
	}

	/** 停止加载 */
	public void stopLoadMore() {
		// Does nothing when no load is running, so a footer state set elsewhere is not
		// overwritten.
		if (isLoadingMore) {
			isLoadingMore = false;
			footerView.setState(WkListViewFooter.STATE_NORMAL);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 只加一次脚部 判断脚部是否已经加入
		if (!isFooterAdded) {
			isFooterAdded = true;
			// Footers are added before super.setAdapter so the adapter the list wraps includes
			// them.
			addFooterView(footerView);
		}
		if (bAddLastFooterView) {
			bAddLastFooterView = false;
			LayoutInflater inflater = LayoutInflater.from(context);
			View lastFooterView = inflater.inflate(lastFooterViewRes, null);
			addFooterView(lastFooterView);
		}

		super.setAdapter(adapter);
	}
}
