/*
 * Shows official notices in two swipeable tabs and records, per user, the id of the first notice
 * returned by the inbox request. initData creates the repository, shared preferences manager and
 * tab titles. initView then finds the views, builds the two fragments, wires the tab strip to the
 * ViewPager, and requests the first page. On a successful non-empty response, the callback moves
 * the paging cursor and writes the updated per-user id list on a background executor. The
 * navigator reads tags, so initData must have filled them before the strip asks for its count.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.media.GlobalExecutor;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.OfficialNoticeFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.NoticeLastIdBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;

/**
 * 官方消息页面
 */
public class OfficialNoticeActivity extends BaseAsyncActivity {

    /**
     * Written only by the page-change listener in initNavigator, so it always mirrors the
     * ViewPager's selected page index.
     */
    public int currentTab = 0;// 当前tab的位置

    public SharedManager sharedManager;
    public ExecutorService executor;

    public MagicIndicator magicIndicator;
    /**
     * Null until initData fills it from the string array; the navigator adapter's getCount and
     * title views index into it.
     */
    public List<String> tags = null;

    public ViewPager viewPager;
    /**
     * Built in initFragments with type 1 and type 2; their order in the adapter list matches the
     * tags order.
     */
    public OfficialNoticeFragment firstFragment;
    public OfficialNoticeFragment secondFragment;

    /**
     * Paging cursor passed to getUserInbox2. It is reset to 0 for page 1 and afterwards holds the
     * id of the last item of the latest successful response.
     */
    public int lastNoticeId = 0;

    public AppApiRepository noticeRepository;

    /**
     * Builds the tab strip from tags and keeps it in step with the ViewPager. Clicks on a title
     * move the pager, and pager scroll and selection events are forwarded to the indicator.
     */
    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0d));
                indicator.setLineWidth(UIUtil.dip2px(context, 20.0d));
                indicator.setYOffset(UIUtil.dip2px(mContext, 2.0d));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0d));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.f));
                indicator.setGradientColors(
                        ContextCompat.getColor(mContext, R.color.color_c2a38f),
                        ContextCompat.getColor(mContext, R.color.color_c2a38f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.official_notice_view_pager_title);
                final TextView name = (TextView) commonPagerTitleView.findViewById(R.id.tv_name);
                name.setText(tags.get(position));
                final int selectedColor = ContextCompat.getColor(mContext, R.color.color_c2a38f);
                final int normalColor = ContextCompat.getColor(mContext, R.color.color_95908a);
                // Styling at creation treats position 0 as selected, matching the pager's default
                // first page; selection callbacks restyle the titles afterwards.
                if (0 == position) {
                    name.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(name);
                } else {
                    name.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(name);
                }

                // Capturing the final position lets each title jump the pager straight to its own
                // page.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        name.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(name);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Text color follows leavePercent here; onLeave uses the same two colors in
                        // reverse order.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, normalColor, selectedColor);
                        name.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        name.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(name);
                    }

                    // Blends from selectedColor at enterPercent 0 to normalColor at 1, so at 0.5
                    // the leaving title sits halfway between the two colors.
                    @Override
                    public void onLeave(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int color = ArgbEvaluatorHolder.eval(enterPercent, selectedColor, normalColor);
                        name.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without this listener the indicator would not follow swipes, since the navigator itself
        // only reacts to clicks routed through setCurrentItem.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Kept here so currentTab stays correct whether the page changed by swipe or by a
                // title click.
                OfficialNoticeActivity.this.currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    private void initFragments() {
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();

        firstFragment = new OfficialNoticeFragment();
        firstFragment.setType(1);
        fragments.add(firstFragment);

        secondFragment = new OfficialNoticeFragment();
        secondFragment.setType(2);
        fragments.add(secondFragment);

        FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
    }

    /**
     * Requests one page of the inbox starting after lastNoticeId. A page of 1 restarts from cursor
     * 0 and resets PAGE; later pages increment PAGE. Only a response with code 0 and a non-empty
     * list moves the cursor or saves anything.
     */
    private void loadNotices(int page, final HttpResult.HttpResultLoadState mLoadState) {
        if (page == 1) {
            lastNoticeId = 0;
        }
        if (mLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
        }
        // Passes the cursor, PAGE_SIZE and the constant 9 to the repository; the callback runs
        // whatever the response, and onError covers failures.
        noticeRepository.getUserInbox2(lastNoticeId, PAGE_SIZE, 9, new AppApiRepository.ResponseCallback<BaseBean<List<NotificationBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<NotificationBean>> result) {
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        if (result.getData().size() > 0) {
                            if (mLoadState != HttpResult.HttpResultLoadState.FISTLOAD) {
                                if (mLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                }
                            }
                            // Only a non-empty response updates the page counter. A request for
                            // page 1 sets PAGE to 1 rather than incrementing, so a reload does not
                            // keep counting upward.
                            if (page == 1) {
                                PAGE = 1;
                            } else {
                                PAGE++;
                            }
                            if (result.getData().size() != PAGE_SIZE) {
                                if (mLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                                } else {
                                    if (mLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    }
                                }
                            }

                            // For example, a response with ids [50, 48, 45] sets the cursor to 45
                            // for the next request, and noticeId below becomes 50.
                            lastNoticeId = result.getData().get(result.getData().size() - 1).getId();

                            int noticeId = result.getData().get(0).getId();
                            // Returns 0 when no entry exists for this user, which selects the
                            // append branch below instead of an update.
                            int LocalNoticenId = SaveJsonUtil.getNoticeLastIdByUserid(mContext, TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                            List<NoticeLastIdBean> lastIds = SaveJsonUtil.getNoticeLastIdList(mContext);
                            if (lastIds == null) {
                                lastIds = new ArrayList<>();
                            }
                            // When a stored id exists, the matching entry in the list is
                            // overwritten in place. If no entry matches the user id, the loop ends
                            // and nothing changes.
                            if (LocalNoticenId != 0) {
                                // 更新当前用户保存的消息id
                                for (NoticeLastIdBean id : lastIds) {
                                    if (id.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                                        id.setNoticeLastid(noticeId);
                                        break;
                                    }
                                }
                            } else {
                                // 本地没保存过
                                NoticeLastIdBean id = new NoticeLastIdBean();
                                // The user id string is converted to an integer here, the same
                                // conversion used for the lookup and the match, so later reads
                                // find this entry.
                                id.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                                id.setNoticeLastid(noticeId);
                                lastIds.add(id);
                            }
                            // Copied to a final local so the lambda can capture it, because
                            // lastIds is reassigned above.
                            final List<NoticeLastIdBean> finalLastIds = lastIds;
                            // The write is handed to the shared executor, so the save happens off
                            // the callback's thread.
                            executor.execute(() -> saveNoticeLastIds(finalLastIds));
                        } else {
                            if (mLoadState != HttpResult.HttpResultLoadState.FISTLOAD) {
                                if (mLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                                }
                            }
                        }
                        // Returning here means the block below runs only when the code is non-zero
                        // or the data is null.
                        return;
                    }
                }
                if (mLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                } else if (mLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                }
            }

            // Persists the full per-user list, replacing whatever list SaveJsonUtil held before.
            private void saveNoticeLastIds(List<NoticeLastIdBean> lastIds) {
                SaveJsonUtil.setNoticeLastIdList(mContext, lastIds);
            }

            @Override
            public void onError(ApiException exception) {
                // Shows the exception's display message to the user; the cursor and PAGE are left
                // unchanged, so a retry repeats the same request.
                showToast(exception.getDisplayMessage());
                if (mLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                } else if (mLoadState == HttpResult.HttpResultLoadState.REFRESH) {
                }
            }
        });
    }

    /**
     * Starts the activity with no extras; everything it shows comes from the network and local
     * storage.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, OfficialNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // Registered as a lifecycle observer so it receives this activity's lifecycle events until
        // onDestroy removes it.
        noticeRepository = new AppApiRepository();
        getLifecycle().addObserver(noticeRepository);
        sharedManager = SharedManager.getInstance(mContext);
        // Arrays.asList gives a fixed-size list, which is enough since the tabs are only read.
        tags = Arrays.asList(getResources().getStringArray(R.array.official_notice_tag));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_official_notice;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.office_message));
        // Set before loadNotices is called, because the success callback submits the save to this
        // executor.
        executor = GlobalExecutor.getExecutor();
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Fragments are attached before the navigator is built, so the pager already has its pages
        // when listeners and the first load are set up.
        initFragments();
        initNavigator();
        loadNotices(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (noticeRepository != null) {
            // Matches the addObserver in initData; the null check covers the case where initData
            // never ran.
            getLifecycle().removeObserver(noticeRepository);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a page-view event each time the screen comes to the foreground, not only on first
        // creation.
        AdjustUtil.addPageScanEvent(mContext, 20);
    }
}
