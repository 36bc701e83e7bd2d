/*
 * Runs a timed matching screen. A spinning flag and a two-second countdown lead to a request for
 * matched users, and the reply shows either a grid of users or an empty state with a remaining
 * count out of 6. The click handler, the timers and the network callbacks share the fields
 * isSearching, hasResponded, clickable and matchedUser, and these decide which state a tap or a
 * reply leads to. While a count below 6 is shown, an hourly countdown runs to the next full hour
 * and then refetches. Tapping a user's chat button locks the choice to that user, checks the chat
 * price against the diamond balance, records the pick on the server and opens a private chat.
 */
package com.jallalor.trimo.ui.homepage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.im.RongImManager;
import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerUserMatchBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import com.jallalor.yyhj_lib.util.OneHourCountDownTimer;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Calendar;
import java.util.List;

public class UserSpeedMatchingActivity extends BaseAsyncActivity implements View.OnClickListener {
	
	/**
	 * 匹配信息
	 */
	private BloggerUserMatchBean matchedUser;
	/**
	 * 本地图（搜索中）
	 */
	private ImageView mapImage;
	/**
	 * 旗子（搜索中）
	 */
	private ImageView sceneryImage;
	/**
	 * 旗子（匹配不到）
	 */
	private ImageView isNullImage;
	/**
	 * 正在搜索中
	 */
	private TextView searchingText;
	/**
	 * 截出可匹配数
	 */
	private TextView matchableNumText;
	/**
	 * 取消|再次匹配
	 */
	private TextView cancelMatchingView;
	/**
	 * 距离重置还有多久
	 */
	private TextView remainingTimeView;
	/**
	 * 在搜索中的布局
	 */
	private ConstraintLayout matchingLayout;
	/**
	 * 匹配结果布局（可以填充一列用户）
	 */
	private LinearLayout matchResultLayout;
	/**
	 * 显示匹配到的用户
	 */
	private RecyclerView matchRecyclerView;
	/**
	 * 是否正在搜索，搜索状态点击为取消匹配，否则为再次匹配
	 */
	private boolean isSearching = true;
	/**
	 * 是否已经响应过
	 */
	private boolean hasResponded = false;
	/**
	 * 是否可点击，搜索倒计时最后1s到请求匹配结果之间点击无效
	 */
	private boolean clickable = true;
	/**
	 * 搜索中图片的旋转动画
	 */
	private ObjectAnimator rotationAnimator;
	/**
	 * 搜索状态倒计时，结束前请求匹配结果
	 */
	private MyCountDownTimer matchCountDownTimer;
	/**
	 * 显示距离下一个整点的倒计时
	 */
	private OneHourCountDownTimer hourCountDownTimer;
	/**
	 * Created in initData and added as a lifecycle observer; every server request on this screen
	 * goes through it.
	 */
	private AppApiRepository repository;
	private SharedManager sharedManager;
	/**
	 * Chat price, fetched on the first chat tap and reused for later taps in this activity; it
	 * stays null until that request succeeds with data.
	 */
	private MessageFeeBean messageFee;
	/**
	 * 被选中的用户
	 */
	private int selectedUserId;
	
	@Override
	public void initData(Bundle savedInstanceState) {
		repository = new AppApiRepository();
		getLifecycle().addObserver(repository);
		sharedManager = SharedManager.getInstance(mContext);
	}

	/**
	 * Each call replaces both the animator and the countdown: the flag turns once every 3 s
	 * without end, and a 2000 ms countdown ticks each second. The no-result and result states
	 * cancel both before onClick can start another search.
	 */
	private void startMatching() {
		rotationAnimator = ObjectAnimator.ofFloat(sceneryImage, "rotation", 0, 360);
		rotationAnimator.setDuration(3000);
		rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
		rotationAnimator.start();
		matchCountDownTimer = new MyCountDownTimer(2000, 1000, new MyCountDownTimer.onCountDownTimerListener() {
			@Override
			public void onTick(long millisUntilFinished) {
				// Once a tick reports under one second left, taps are blocked and
				// fetchMatches(false) runs 500 ms later, posted through the button's view.
				if (millisUntilFinished < 1000) {
					clickable = false;
					cancelMatchingView.postDelayed(new Runnable() {
						@Override
						public void run() {
							fetchMatches(false);
						}
					}, 500);
				}
			}
			
			@Override
			public void onFinish() {
				// Re-enables the button when the countdown ends; fetchMatches also sets clickable
				// back to true.
				clickable = true;
			}
		});
		matchCountDownTimer.start();
	}
	
	@Override
	public void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.keyboardEnable(true);
		mImmersionBar.statusBarDarkFont(true, 0.2f);//原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度
		
		// The navigation bar becomes white with dark icons only on devices that support dark
		// navigation icons; other devices keep their default bar.
		if (ImmersionBar.isSupportNavigationIconDark()) {
			mImmersionBar.navigationBarColor(R.color.white);
			mImmersionBar.navigationBarDarkIcon(true);
		}
		mImmersionBar.init();
	}
	
	@Override
	public void initView() {
		// Sizes the statusBar placeholder view to the real status bar height so the content starts
		// below it.
		View statusBarView = findViewById(R.id.statusBar);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.height = ImmersionBar.getStatusBarHeight(this);
		statusBarView.setLayoutParams(layoutParams);
		
		setTitleText(getString(R.string.user_speed_matching));
		
		mapImage = findViewById(R.id.iv_user_speed_matching_map);
		sceneryImage = findViewById(R.id.iv_user_speed_matching_scenery);
		isNullImage = findViewById(R.id.iv_user_speed_matching_is_null);
		searchingText = findViewById(R.id.tv_searching_for_it);
		matchableNumText = findViewById(R.id.tv_matchable_num);
		cancelMatchingView = findViewById(R.id.tv_cancel_matching);
		cancelMatchingView.setOnClickListener(this);
		remainingTimeView = findViewById(R.id.tv_remaining_time);
		matchingLayout = findViewById(R.id.cl_user_speed_matching);
		matchResultLayout = findViewById(R.id.ll_matching_result);
		matchRecyclerView = findViewById(R.id.rv_matching);
		
		// The screen opens straight into a search, which starts the animation and the countdown.
		showSearchingState();
	}
	
	@Override
	public int setContentView() {
		return R.layout.activity_user_speed_matching;
	}
	
	@Override
	public void onClick(View v) {
		// Only the cancel/again button is handled. Taps are dropped while clickable is false,
		// which lasts from the last second of the countdown until fetchMatches runs.
		if (v.getId() == R.id.tv_cancel_matching && clickable) {
			if (isSearching) {
				// Cancelling during a search jumps to the no-result state with the last known
				// remaining count, or 0 when nothing has been received yet.
				showNoResultCount(matchedUser != null ? matchedUser.getLeft_count() : 0);
			} else {
				// A new search is refused after a reply that left no match data, or when the
				// server reported zero matches left. Before any reply hasResponded is false, so
				// searching again is allowed.
				if (hasResponded && matchedUser == null) {
					return;
				}
				if (matchedUser != null && matchedUser.getLeft_count() == 0) {
					return;
				}
				showSearchingState();
			}
		}
	}
	
	/**
	 * 开始搜索并显示搜索中的内容
	 */
	private void showSearchingState() {
		startMatching();
		isSearching = true;
		CommonHelper.setViewVisibility(matchingLayout, View.VISIBLE);
		CommonHelper.setViewVisibility(matchResultLayout, View.GONE);
		CommonHelper.setViewVisibility(mapImage, View.VISIBLE);
		CommonHelper.setViewVisibility(sceneryImage, View.VISIBLE);
		CommonHelper.setViewVisibility(isNullImage, View.GONE);
		searchingText.setText(mContext.getString(R.string.user_speed_matching_searching_for_it));
		cancelMatchingView.setText(mContext.getString(R.string.cancel_matching));
		cancelMatchingView.setBackgroundResource(R.drawable.shape_ffffff_100radius_bg);
		cancelMatchingView.setTextColor(mContext.getColor(R.color.color_4a4843));
		CommonHelper.setViewVisibility(matchableNumText, View.GONE);
		CommonHelper.setViewVisibility(remainingTimeView, View.GONE);
	}
	
	/**
	 * 匹配不到显示的内容
	 *
	 * @param left_count 剩余匹配次数
	 */
	private void showNoResultCount(int left_count) {
		isSearching = false;
		CommonHelper.setViewVisibility(matchingLayout, View.VISIBLE);
		CommonHelper.setViewVisibility(matchResultLayout, View.GONE);
		// Map and flag become INVISIBLE rather than GONE, so the layout keeps its size while the
		// empty-state flag shows.
		CommonHelper.setViewVisibility(mapImage, View.INVISIBLE);
		CommonHelper.setViewVisibility(sceneryImage, View.INVISIBLE);
		CommonHelper.setViewVisibility(isNullImage, View.VISIBLE);
		if (rotationAnimator != null && rotationAnimator.isRunning()) {
			rotationAnimator.cancel();
		}
		// Cancelling before the last second means the fetch is never posted; a fetch that was
		// already posted still runs and may switch to the result list.
		if (matchCountDownTimer != null) {
			matchCountDownTimer.cancel();
			matchCountDownTimer = null;
		}
		// Turns the flag back upright over 60 ms, because cancel() leaves it at whatever angle it
		// had reached.
		sceneryImage.animate().rotation(0).setDuration(60).start();
		searchingText.setText(mContext.getString(R.string.user_speed_matching_is_null));
		showRemainingCount(left_count);
	}
	
	/**
	 * 设置展示可匹配次数，可匹配次数等于6的时候不展示第二行内容
	 *
	 * @param left_count 剩余匹配次数
	 */
	private void showRemainingCount(int left_count) {
		// The count line stays INVISIBLE until the server has answered, so a cancel before any
		// reply shows no count while the layout keeps its space.
		CommonHelper.setViewVisibility(matchableNumText, hasResponded ? View.VISIBLE : View.INVISIBLE);
		CommonHelper.setViewVisibility(remainingTimeView, View.VISIBLE);
		String countText = left_count + "/6";
		String targetString = mContext.getString(R.string.matchable_s, countText);
		// The span covers the last countText.length() characters, so it only marks the count if the
		// matchable_s text ends with its placeholder. For left_count 3, "3/6" colours the final 3
		// characters.
		int start = targetString.length() - countText.length();
		int end = targetString.length();
		SpannableString spannableString = new SpannableString(targetString);
		int textSize = 16;
		AbsoluteSizeSpan ssp = new AbsoluteSizeSpan(textSize, true);
		spannableString.setSpan(ssp, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.color_c2a38f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		matchableNumText.setText(spannableString);
		// The button reads as out of chances only after a real reply. With no reply yet, a count
		// of 0 still gets the again-matching style, and onClick then allows a new search.
		if (hasResponded && left_count <= 0) {
			cancelMatchingView.setText(mContext.getString(R.string.no_chance_at_the_moment));
			cancelMatchingView.setBackgroundResource(R.drawable.shape_ffffff_100radius_bg);
			cancelMatchingView.setTextColor(mContext.getColor(R.color.color_4a4843));
		} else {
			cancelMatchingView.setText(mContext.getString(R.string.again_matching));
			cancelMatchingView.setBackgroundResource(R.drawable.shape_c2a38f_1stroke_00000000_solid_100radius_bg);
			cancelMatchingView.setTextColor(mContext.getColor(R.color.color_c2a38f));
		}
		// A full count of 6 means nothing waits on the hourly reset, so the timer line is hidden
		// and no hourly timer is started.
		if (left_count == 6) {
			CommonHelper.setViewVisibility(remainingTimeView, View.INVISIBLE);
		} else {
			Calendar calendar = Calendar.getInstance();
			// Milliseconds to the next full hour. At 14:45:30 this is 3600000 − (45·60+30)·1000 =
			// 870000, which is 14 min 30 s.
			int remainTime = 60 * 60 * 1000 - ((calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)) * 1000);
			// Each call replaces the hourly timer, so the old one is cancelled first and only one
			// keeps running.
			if (hourCountDownTimer != null) {
				hourCountDownTimer.cancel();
			}
			hourCountDownTimer = new OneHourCountDownTimer(remainTime, new OneHourCountDownTimer.ShowTimeCallback() {
				@Override
				public void showTime(String time) {
					remainingTimeView.setText(mContext.getString(R.string.remaining_time_s_one, time));
				}
				
				@Override
				public void timeFinish() {//过期时也需要获取一次
					// Passing true refetches the remaining count without showing any returned
					// users.
					fetchMatches(true);
				}
			});
			hourCountDownTimer.start();
		}
	}
	
	/**
	 * 匹配列表
	 */
	private void showResultList(BloggerUserMatchBean matchBean) {
		// Stops the search visuals as showNoResultCount does, but switches to the result list;
		// matchingLayout becomes INVISIBLE and keeps its space.
		isSearching = false;
		if (rotationAnimator != null && rotationAnimator.isRunning()) {
			rotationAnimator.cancel();
		}
		if (matchCountDownTimer != null) {
			matchCountDownTimer.cancel();
			matchCountDownTimer = null;
		}
		CommonHelper.setViewVisibility(matchingLayout, View.INVISIBLE);
		CommonHelper.setViewVisibility(matchResultLayout, View.VISIBLE);
		// With a null list the grid is left as it was, and only the count area updates.
		if (matchBean.getList() != null) {
			showMatchList(matchRecyclerView, matchBean.getList());
		}
		showRemainingCount(matchBean.getLeft_count());
	}
	
	private void showMatchList(RecyclerView matchRecyclerView, List<BloggerUserMatchBean.ListBean> list) {
		int size = list.size();
		// The column count equals the number of users from 1 to 3, and is 3 otherwise. For
		// example, 2 users give 2 columns, and 5 users give 3 columns over two rows.
		final int viewShowCount = size > 0 && size < 4 ? size : 3;
		GridLayoutManager layoutManager = new GridLayoutManager(mContext, viewShowCount);
		matchRecyclerView.setLayoutManager(layoutManager);
		
		matchRecyclerView.setAdapter(new CommonAdapter<BloggerUserMatchBean.ListBean>(mContext, R.layout.layout_user_matching_item, list) {
			@Override
			protected void convert(ViewHolder holder, BloggerUserMatchBean.ListBean item, int i) {
				RoundImageView imageView = holder.getView(R.id.riv_avatar);
				if (item.getAvatar() != null) {
					GlideImageLoad.loadHeadImage(mContext, item.getAvatar(), imageView);
				}
				String id = String.valueOf(item.getId());
				// Masks the ID down to its last digit: id 12345 shows as ID:*****5.
				holder.setText(R.id.tv_id, "ID:*****" + id.charAt(id.length() - 1));
				TextView toChat = holder.getView(R.id.tv_go_to_chat);
				// Once a user is picked, every other row's chat button turns grey. The picked row,
				// and every row before any pick, keeps the active style.
				if (selectedUserId != item.getId() && selectedUserId != 0) {
					toChat.setTextColor(mContext.getColor(R.color.color_95908a));
					toChat.setBackgroundResource(R.drawable.shape_cbc8c2_100radius_bg);
				} else {
					toChat.setTextColor(mContext.getColor(R.color.white));
					toChat.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
				}
	
				holder.setOnClickListener(R.id.tv_go_to_chat, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// After one pick, taps on other users do nothing, while taps on the same
						// user repeat the chat attempt.
						if (selectedUserId != 0 && selectedUserId != item.getId()) {
							return;
						}
						selectedUserId = item.getId();
						// The fee is requested with the tapped user's ry_id and then cached. A
						// status-false or empty reply leaves it null, so the next tap on that user
						// asks again.
						if (messageFee == null) {
							repository.getMessageFee2(item.getRy_id(), new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
								@Override
								public void onSuccess(BaseBean<MessageFeeBean> messageFeeBeanBaseBean) {
									if (messageFeeBeanBaseBean.isStatu()) {
										if (messageFeeBeanBaseBean.getData() != null) {
											messageFee = messageFeeBeanBaseBean.getData();
											tryChat(item);
										}
									}
								}
								
								@Override
								public void onError(ApiException apiException) {
									WKToast.show(apiException.getDisplayMessage());
								}
							});
						} else {
							tryChat(item);
						}
						// Redraws the rows right after the pick so the other buttons turn grey,
						// without waiting for the fee request.
						notifyDataSetChanged();
					}
				});
			}
		});
	}
	
	/**
	 * Opens the recharge dialog and stops when the diamond balance is below the chat price;
	 * otherwise it sends the pick. The pick stays locked either way, so only the same user can be
	 * tried again.
	 */
	private void tryChat(BloggerUserMatchBean.ListBean item) {
		if (messageFee != null) {
			if (sharedManager.getDiamond() < messageFee.getChatdiamond()) {
				MineRechargeGemDialogActivity.start(mContext, 1, 0, 0);
				return;
			}
		}
		sendChatRequest(item);
	}
	
	/**
	 * Records the pick on the server by user id. A status-true reply opens a private chat with the
	 * user's ry_id and nick name; a status-false reply shows nothing.
	 */
	private void sendChatRequest(BloggerUserMatchBean.ListBean item) {
		if (repository != null) {
			repository.bloggerMatchPick(item.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
				@Override
				public void onSuccess(BaseBean<Void> voidBaseBean) {
					if (voidBaseBean.isStatu()) {
						RongImManager.getInstance().startPrivateChat(mContext, item.getRy_id(), item.getNick_name());
					}
				}
				
				@Override
				public void onError(ApiException apiException) {
					WKToast.show(apiException.getDisplayMessage());
				}
			});
		}
	}
	
	/**
	 * Clears the pick and unblocks the button before the request. circle is false for the search
	 * countdown and true for the hourly reset. With true, even a non-empty list leads to the
	 * no-result view, which only refreshes the remaining count.
	 */
	private void fetchMatches(boolean circle) {
		selectedUserId = 0;
		clickable = true;
		if (repository != null) {
			repository.getBloggerUserMatchList(new AppApiRepository.ResultCallback<BaseBean<BloggerUserMatchBean>>() {
				@Override
				public void onSuccess(BaseBean<BloggerUserMatchBean> bloggerUserMatchBeanBaseBean) {
					//如果是倒计时到才展示，则没有任何填充
					hasResponded = true;
					if (bloggerUserMatchBeanBaseBean.isStatu()) {
						matchedUser = bloggerUserMatchBeanBaseBean.getData();
						if (!circle && matchedUser != null && matchedUser.getList() != null && matchedUser.getList().size() > 0) {
							showResultList(matchedUser);//显示匹配结果
							return;
						}
					} else {
						// A status-false reply clears matchedUser, so the no-result view shows 0
						// and onClick then refuses a new search.
						matchedUser = null;
					}
					showNoResultCount(matchedUser != null ? matchedUser.getLeft_count() : 0);
				}
				
				@Override
				public void onError(ApiException e) {
					// On error the flags and the result change; a running search ends in the
					// no-result state.
					hasResponded = true;
					matchedUser = null;
					WKToast.show(e.getDisplayMessage());
					if (isSearching) {
						showNoResultCount(0);
					}
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		if (hourCountDownTimer != null) {
			hourCountDownTimer.cancel();
			hourCountDownTimer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Starts this screen with an explicit intent that carries no extras.
	 */
	public static void newInstance(Context context) {
		Intent intent = new Intent(context, UserSpeedMatchingActivity.class);
		context.startActivity(intent);
	}
}
