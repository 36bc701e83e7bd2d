/*
 * Extends ListView with pull-to-refresh at the top and pull-to-load-more at the bottom. During a
 * drag, finger movement is scaled down and added to the header's visible height or to the footer's
 * bottom margin. On release, thresholds decide whether to call onRefresh or onLoadMore, and a
 * shared Scroller animates the stretched view back. The field flag tells computeScroll which view
 * the Scroller is driving. The client ends each phase with stopRefresh or stopLoadMore, and
 * receives scroll-position callbacks through RKXListViewScrollListener.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class RKXListViewAnim extends ListView implements AbsListView.OnScrollListener {
	/**
	 * Lets the header stretch even when pull-to-refresh is off. It also lets the footer stretch,
	 * which IS_PULL_SPRINGBACK does not.
	 */
	private boolean IS_SPRINGBACK = false;
	private boolean IS_PULL_SPRINGBACK = false;
	private static final int SCROLL_DURATION = 400;
	/**
	 * At release, the footer's bottom margin must be more than 10 px for load-more to start.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 10;
	/**
	 * Drag distance is divided by this value, so a 90 px finger move changes the header or footer
	 * by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	public static final int SCROLL_DIR_DOWN = 10087;
	public static final int SCROLL_DIR_UP = 10086;
	/**
	 * -1 means no gesture is being tracked. It is reset on every event other than DOWN or MOVE.
	 */
	private float lastY = -1;
	private Scroller scroller;
	private OnScrollListener sListener;
	private RKXListViewListener listener;
	private RKXListViewHeaderAnim headerView;// 头部刷新View
	private RelativeLayout headerContainer;
	private RKXListViewFooter footerView;
	private boolean enablePullRefresh = false;
	private boolean isRefreshing = false;
	private boolean enableLoadMore;
	private boolean isLoadingMore;
	/**
	 * Holds totalItemCount from the scroll callback, so it counts headers and the footer.
	 * Comparing it with getLastVisiblePosition detects when the last row is on screen.
	 */
	private int itemsCount;
	/**
	 * Measured from the header content after layout. It is the threshold for both the header's and
	 * the footer's ready state.
	 */
	private int headerHeight; // header view's height
	private static final int SCROLLBACK_HEADER = 0;
	private static final int SCROLLBACK_FOOTER = 1;
	/**
	 * Selects whether computeScroll applies the Scroller's value to the header height or to the
	 * footer margin.
	 */
	private int flag;
	private RKXListViewScrollListener rxScrollListener;
	private boolean isFooterAdded = false;
	boolean isOnTop;
	private LinearLayout slideContainer;

	public interface RKXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface RKXListViewScrollListener {
		public void onUpScroll(float scrollY);

		public void onTop();

		public void onDownScroll(float scrollY);

		public void onFinish();

		public void onHeaderDragDown();

		public void onHeaderDragFinsh();
	}

	public RKXListViewAnim(Context context) {
		super(context);
		initWithContext(context);
	}

	public RKXListViewAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public RKXListViewAnim(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// The list's own scroll-listener slot is taken by this object, which forwards events to
		// sListener. Outside code should call setWkOnScrollListener, because calling
		// setOnScrollListener would replace this.
		super.setOnScrollListener(this);
		footerView = new RKXListViewFooter(context);
		headerView = new RKXListViewHeaderAnim(context);
		headerContainer = headerView.getContainer();
		// The refresh header is added first, so it sits at adapter position 0; the
		// getFirstVisiblePosition() == 0 checks depend on this.
		addHeaderView(headerView);
		slideContainer = new LinearLayout(context);
		addHeaderView(slideContainer);
		// The height is 0 until the view is measured, so it is read in the first global-layout
		// callback, after which the listener is deregistered.
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						headerHeight = headerContainer.getHeight();
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});
		setPullRefreshEnable(false);
		setPullLoadEnable(false);
	}

	public LinearLayout getSlideContainer() {
		return slideContainer;
	}

	public void openPullSpringback() {
		IS_PULL_SPRINGBACK = true;
	}

	public void openSpringback() {
		IS_SPRINGBACK = true;
	}

	/**
	 * Disabling collapses the footer to zero height. Enabling clears any pending load, shows the
	 * footer and makes a tap on it start loading.
	 */
	public void setPullLoadEnable(boolean enable) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.hide();
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();
			footerView.setState(RKXListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * When disabled, the footer stays visible and shows the given "no more" message.
	 */
	public void setPullLoadEnable(boolean enable, String noMoreMsg) {
		enableLoadMore = enable;
		if (!enableLoadMore) {
			footerView.show();
			footerView.setNoMoreMsg(noMoreMsg);
			footerView.setState(RKXListViewFooter.STATE_NOMORE);
			footerView.setOnClickListener(null);
		} else {
			isLoadingMore = false;
			footerView.show();
			footerView.setState(RKXListViewFooter.STATE_NORMAL);
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * set RKXList view pull down with refresh.
	 *
	 */
	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enablePullRefresh) {
			headerContainer.setVisibility(View.INVISIBLE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setRKXListViewListener(RKXListViewListener mListener) {
		this.listener = mListener;
	}

	/**
	 * Does nothing unless a refresh is running. Because isRefreshing is already false,
	 * resetHeaderHeight animates the header back to 0.
	 */
	public void stopRefresh() {
		if (isRefreshing == true) {
			isRefreshing = false;
			resetHeaderHeight();
		}
	}

	public void setRefreshTime(String time) {
		headerView.setTime(time);
	}

	public void setWkOnScrollListener(OnScrollListener l) {
		this.sListener = l;
	}

	public void stopLoadMore() {
		if (isLoadingMore == true) {
			isLoadingMore = false;
			footerView.setState(RKXListViewFooter.STATE_NORMAL);
		}
	}

	private void updateHeaderHeight(float delta) {
		// A negative delta shrinks the header, which is how dragging back up undoes a pull.
		if (IS_SPRINGBACK || enablePullRefresh || IS_PULL_SPRINGBACK) {
			headerView.setVisiableHeight((int) delta
					+ headerView.getVisiableHeight());
			if (enablePullRefresh && !isRefreshing) {
				// With headerHeight 120, a visible height of 130 shows the ready state and 110
				// shows normal.
				if (headerView.getVisiableHeight() > headerHeight) {
					headerView.setState(RKXListViewHeader.STATE_READY);
				} else {
					headerView.setState(RKXListViewHeader.STATE_NORMAL);
				}
			}
			// Keeps the list pinned to the top while the header stretches.
			setSelection(0);
		}
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		// A zero height means there is nothing to animate.
		int height = headerView.getVisiableHeight();
		if (height == 0)
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (isRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		if (isRefreshing) {
			finalHeight = headerHeight;
		}
		flag = SCROLLBACK_HEADER;
		// For example, while refreshing at height 200 with headerHeight 120, this scrolls by -80
		// and settles at 120. When not refreshing, it scrolls to 0.
		scroller.startScroll(0, height, 0, finalHeight - height,
				SCROLL_DURATION);
		invalidate();
	}

	public void autoRefresh() {
		// new Handler() binds to the calling thread's Looper, so call this from a thread that has
		// one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				flag = SCROLLBACK_HEADER;
				// Runs from -headerHeight to +headerHeight; computeScroll feeds each value into
				// the header height.
				scroller.startScroll(0, -headerHeight, 0, headerHeight * 2,
						SCROLL_DURATION);
				invalidate();
				resetHeaderHeight();
				startRefresh();
			}
		}, 1000);
	}

	public void setHeadView(View view) {
		addHeaderView(view);
	}

	public void addFooterHeight(float delta) {
		if (IS_SPRINGBACK || enableLoadMore) {
			// The footer ignores negative margins in setBottomMargin, so the margin never goes
			// below 0.
			int height = footerView.getBottomMargin() + (int) delta;
			if (enableLoadMore && !isLoadingMore) {
				if (height > headerHeight) {
					footerView.setState(RKXListViewFooter.STATE_READY);
				} else {
					footerView.setState(RKXListViewFooter.STATE_NORMAL);
				}
			}
			footerView.setBottomMargin(height);
		}
	}

	public void setOnRXScrollListener(RKXListViewScrollListener r) {
		rxScrollListener = r;
	}

	/**
	 * Maps getRKXScrollY to callbacks: 0 calls onTop, 1 calls onFinish, and any other value calls
	 * onDownScroll if dy > 0 or onUpScroll otherwise. It reports only while a header row is
	 * visible or, when there are no headers, when the list is not at the top.
	 */
	private void onScroll(float dy) {
		if (rxScrollListener == null) {
			return;
		}
		float scrollY = getRKXScrollY();
		if (getHeaderViewsCount() != 0
				&& getFirstVisiblePosition() < getHeaderViewsCount()) {
			switch ((int) scrollY) {
			case 0:
				rxScrollListener.onTop();
				break;
			case 1:
				rxScrollListener.onFinish();
				break;
			default:
				if (dy > 0) {
					rxScrollListener.onDownScroll(getRKXScrollY());
				} else {
					rxScrollListener.onUpScroll(getRKXScrollY());
				}
				break;
			}

		} else if (getHeaderViewsCount() != 0 || isOnTop) {

		} else {
			switch ((int) scrollY) {
			case 0:
				rxScrollListener.onTop();
				break;
			case 1:
				rxScrollListener.onFinish();
				break;
			default:
				if (dy > 0) {
					rxScrollListener.onDownScroll(getRKXScrollY());
				} else {
					rxScrollListener.onUpScroll(getRKXScrollY());
				}
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no DOWN was seen, the first event seeds lastY, so its delta is 0.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down the screen.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			onScroll(deltaY);
			// At the top, a downward pull grows the header. Once the header is showing, an upward
			// move shrinks it.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				if (rxScrollListener != null) {
					rxScrollListener.onHeaderDragDown();
				}
			} else if (getLastVisiblePosition() == itemsCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// Negated so that dragging up, with a negative deltaY, grows the footer margin.
				addFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Any action other than DOWN or MOVE ends the gesture here, including CANCEL and
			// pointer events.
			if (getFirstVisiblePosition() == 0 && ev.getAction() == MotionEvent.ACTION_UP
					&& rxScrollListener != null) {
				// Reported only on UP at the top when the header has not passed the refresh
				// threshold.
				if (headerView.getVisiableHeight() <= headerHeight) {
					rxScrollListener.onHeaderDragFinsh();
				}
			}
			lastY = -1; // reset
			if (getLastVisiblePosition() == itemsCount - 1) {
				// invoke load more.
				if (enableLoadMore) {
					// An 11 px margin starts loading and a 10 px margin does not. Either way,
					// resetFooterHeight then animates the margin back to 0.
					if (footerView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
						startLoadMore();
					}
				}
				resetFooterHeight();
			}
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (enablePullRefresh
						&& headerView.getVisiableHeight() > headerHeight) {
					// startRefresh sets isRefreshing first, so resetHeaderHeight settles the
					// header at headerHeight instead of 0.
					startRefresh();
				}
				resetHeaderHeight();
			}
			break;
		}
		// Every event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Taps and releases that arrive while loading are ignored, so onLoadMore fires once until
		// stopLoadMore.
		if (isLoadingMore) {
			return;
		}
		isLoadingMore = true;
		footerView.setState(RKXListViewFooter.STATE_LOADING);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void startRefresh() {
		// Same guard as for load-more: onRefresh fires once until stopRefresh.
		if (isRefreshing) {
			return;
		}
		isRefreshing = true;
		headerView.setState(RKXListViewHeader.STATE_REFRESHING);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	/**
	 * reset bottom height.
	 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			flag = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin,
					SCROLL_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		// Called during drawing. Each frame applies the Scroller's current Y, and postInvalidate
		// requests the next frame until the animation ends.
		if (scroller.computeScrollOffset()) {
			if (flag == SCROLLBACK_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public float getRKXScrollY() {
		View c = this.getChildAt(0);
		if (c == null) {
			return 0;
		}
		try {
			int firstVisiblePosition = this.getFirstVisiblePosition();
			int top = c.getTop();
			// Estimates the scroll offset assuming every row has the first child's height. For
			// example, at position 3 with height 300 and top -50, this gives 950.
			int top2 = -top + firstVisiblePosition * c.getHeight();
			// Values under 1000 become 0, and values over 2000 become 1, which onScroll reports as
			// onTop and onFinish. Values in between are returned as they are.
			if (top2 < 1000) {
				top2 = 0;
			}
			if (top2 > 2000) {
				top2 = 1;
			}
			return top2;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only on the first setAdapter, so later adapters do not add it again.
		if (!isFooterAdded) {
			isFooterAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (sListener != null) {
			sListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (sListener != null) {
			sListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		// Position 0 is the refresh header, so onTop fires whenever the header row is even partly
		// visible.
		if (firstVisibleItem == 0) {
			isOnTop = true;
			if (rxScrollListener != null) {
				rxScrollListener.onTop();
			}
		} else {
			isOnTop = false;
		}
		itemsCount = totalItemCount;
	}

	/**
	 * Ends any refresh or load in progress. Each stop method does nothing if its phase is not
	 * running.
	 */
	public void resume() {
		stopRefresh();
		stopLoadMore();
	}

}
