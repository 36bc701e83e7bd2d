/*
 * Shows the user's currently worn decorations across five tabs (avatar frame, badges, chat bubble,
 * horse race lamp, home decoration) and lets them save or remove the worn item for the visible
 * tab. initView builds the views and calls loadDressData; on success initData sorts the worn items
 * into per-category fields and preview views, then builds the fragments and the tab indicator, in
 * that order, because both read tagNames. Each MyDressFragment is handed this activity, and the
 * public show* and updateHuizhangList methods refresh the top preview for a category. onClick
 * checks that a selection exists for currentPosition, then saveDress sends a model code plus prop
 * ids, with the requesting flag blocking overlapping requests.
 */
package com.jallalor.trimo.ui.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.MyDressBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.MyDressFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 我的装扮
 */
public class MyDressActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Index of the selected tab, 0 to 4. It is seeded from the intent extra and updated in
     * onPageSelected, and it decides which category onClick checks, what saveDress sends and which
     * preview is cleared after an undress.
     */
    public int currentPosition = 0;
    /**
     * Preview for the horse race lamp tab (position 3); showEmoticonDress loads its image and an
     * undress resets it to a default mipmap.
     */
    public ImageView dressImage;
    /**
     * Preview for the home decoration tab (position 4); an undress resets it to a white rounded
     * background drawable.
     */
    public ImageView zyImage;
    public ImageView avatarFrameImage;

    /**
     * One fragment per tab, created in initFragments after a successful load; until then they are
     * null, which is why saveDress checks each one before calling clearAllPutOn.
     */
    public MyDressFragment homeDressFragment;
    public MyDressFragment horseRaceLampFragment;
    public MyDressFragment chatBubbleFragment;
    public MyDressFragment huizhangFragment;
    public MyDressFragment avatarFrameFragment;

    /**
     * Renders the chat bubble description as HTML; it is only visible on tab 2 and is paused,
     * resumed and destroyed along with the activity lifecycle.
     */
    public LanguagesWebView webView;

    public CommonAdapter<MyDressBean> huizhangAdapter;

    /**
     * Worn badges shown by huizhangAdapter. It is cleared and refilled in place by initData and
     * updateHuizhangList, and saveDress sends every entry's prop id for tab 1.
     */
    public List<MyDressBean> huizhangList = new ArrayList<>();

    public FragmentViewPagerAdapter pagerAdapter;
    /**
     * Tab titles; stays null until initData assigns it, so initFragments and the indicator's
     * getCount must not run before that.
     */
    public List<String> tagNames = null;

    public LinearLayout avatarFrameLayout;
    public RecyclerView huizhangRecycler;

    public ShapeableImageView userHeaderImage;
    public TextView avatarFrameName;

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;

    @Override
    public int setContentView() {
        return R.layout.layout_my_dress;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        dressPresenter = new AppApiRepository();
        getLifecycle().addObserver(dressPresenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.my_dress));

        // Defaults to 0 (the avatar frame tab) when the activity is opened through newInstance,
        // which puts no extra.
        currentPosition = getIntent().getIntExtra("currentPosition", 0);

        stateLayout = findViewById(R.id.wkRelativeLayout);
        // Retry simply re-runs the whole load, which on success rebuilds fragments and indicator
        // again through initData.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadDressData();
            }
        });

        stateLayout.loadState();

        avatarFrameLayout = findViewById(R.id.ll_avatar_frame);
        userHeaderImage = findViewById(R.id.siv_user_header);
        avatarFrameImage = findViewById(R.id.iv_avatar_frame);
        avatarFrameName = findViewById(R.id.tv_avatar_frame_name);
        huizhangRecycler = findViewById(R.id.recyclerview_huizhang);
        // The badge adapter is created before any data arrives, so initData can call
        // notifyDataSetChanged on it without a null check.
        initHuizhangList();
        webView = findViewById(R.id.webview);
        setupWebView(webView);
        dressImage = findViewById(R.id.iv_image);
        zyImage = findViewById(R.id.iv_image_zy);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        findViewById(R.id.tv_undress).setOnClickListener(this);
        findViewById(R.id.tv_save_dress).setOnClickListener(this);
        loadDressData();
    }

    /**
     * Fetches the worn decorations. A response with status true stores the list and runs initData;
     * status false shows the fail state; a transport error shows the server's display message and
     * the network-error state, from which the retry listener calls this method again.
     */
    private void loadDressData() {
        stateLayout.loadState();
        dressPresenter.loadMyDress(new AppApiRepository.ResultCallback<BaseBean<List<MyDressBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<MyDressBean>> result) {
                if (result.isStatu()) {
                    stateLayout.loadSuccess();
                    dressList = result.getData();
                    initData();
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException t) {
                showToast(t.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * Builds the tab strip over tagNames and ties it to the ViewPager by hand: the navigator's
     * adapter supplies one title per tag plus a line indicator, and the page-change listener below
     * forwards every pager event to the MagicIndicator.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tagNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 14dp width set below rather than
                // stretching it to the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 14.0));
                // 指示器圆角半径
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));
                // 指示器加速器
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // 指示器减速器
                indicator.setEndInterpolator(new DecelerateInterpolator(2));
                // 指示器颜色
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.color_c2a38f), ContextCompat.getColor(mContext, R.color.color_c2a38f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                pagerTitleView.setContentView(R.layout.my_dress_view_pager_title);
                TextView titleTv = pagerTitleView.findViewById(R.id.tv_name);
                final int selectColor = ContextCompat.getColor(mContext, R.color.black);
                final int unSelectColor = ContextCompat.getColor(mContext, R.color.color_95908a);

                // Only the first title starts styled as selected; when another tab is selected
                // later, onSelected and onDeselected restyle the titles.
                if (index == 0) {
                    titleTv.setTextColor(selectColor);
                    TextViewUtil.addFakeBold(titleTv);
                } else {
                    titleTv.setTextColor(unSelectColor);
                    TextViewUtil.addUnFakeBold(titleTv);
                }
                titleTv.setText(tagNames.get(index));

                // Tapping a title only moves the pager; the page-change listener then updates the
                // indicator, currentPosition and the preview.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });

                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {

                        titleTv.setTextColor(selectColor);
                        TextViewUtil.addFakeBold(titleTv);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Fades from grey to black as the title scrolls in; at an enterPercent of
                        // 0.5 the colour is halfway between the two.
                        int color = ArgbEvaluatorHolder.eval(enterPercent, unSelectColor, selectColor);
                        titleTv.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTv.setTextColor(unSelectColor);
                        TextViewUtil.addUnFakeBold(titleTv);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // The reverse of onEnter: at leavePercent 0 the title is still black, at 1
                        // it is fully grey.
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectColor, unSelectColor);
                        titleTv.setTextColor(color);
                    }
                });
                return pagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // The indicator is never bound to the pager directly, so all three callbacks must be
        // forwarded or the strip would stop following swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before anything else so that save and undress act on the tab the user
                // now sees.
                currentPosition = position;
                magicIndicator.onPageSelected(position);

                // Exactly one preview view is visible per tab: 0 avatar frame layout, 1 badge
                // list, 2 web view, 3 horse race lamp image, 4 home decoration image.
                if (position == 0) {
                    CommonHelper.setViewVisibility(avatarFrameLayout, View.VISIBLE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.GONE);
                    CommonHelper.setViewVisibility(webView, View.GONE);
                    CommonHelper.setViewVisibility(dressImage, View.GONE);
                    CommonHelper.setViewVisibility(zyImage, View.GONE);
                } else if (position == 1) {
                    CommonHelper.setViewVisibility(avatarFrameLayout, View.GONE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.VISIBLE);
                    CommonHelper.setViewVisibility(webView, View.GONE);
                    CommonHelper.setViewVisibility(dressImage, View.GONE);
                    CommonHelper.setViewVisibility(zyImage, View.GONE);
                } else if (position == 2) {
                    CommonHelper.setViewVisibility(avatarFrameLayout, View.GONE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.GONE);
                    CommonHelper.setViewVisibility(webView, View.VISIBLE);
                    CommonHelper.setViewVisibility(dressImage, View.GONE);
                    CommonHelper.setViewVisibility(zyImage, View.GONE);
                } else if (position == 3) {
                    CommonHelper.setViewVisibility(avatarFrameLayout, View.GONE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.GONE);
                    CommonHelper.setViewVisibility(webView, View.GONE);
                    CommonHelper.setViewVisibility(dressImage, View.VISIBLE);
                    CommonHelper.setViewVisibility(zyImage, View.GONE);
                } else if (position == 4) {
                    CommonHelper.setViewVisibility(avatarFrameLayout, View.GONE);
                    CommonHelper.setViewVisibility(huizhangRecycler, View.GONE);
                    CommonHelper.setViewVisibility(webView, View.GONE);
                    CommonHelper.setViewVisibility(dressImage, View.GONE);
                    CommonHelper.setViewVisibility(zyImage, View.VISIBLE);
                }
            }
        });

        // Jumps to the tab requested by the caller once the pager and listener are in place.
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * Sets up the horizontal badge list; each row looks up the badge's config by prop id through
     * SaveJsonUtil to get its icon and name.
     */
    private void initHuizhangList() {
        huizhangRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        huizhangAdapter = new CommonAdapter<MyDressBean>(mContext, R.layout.layout_my_dress_huizhang_item, huizhangList) {
            @Override
            public void convert(ViewHolder holder, MyDressBean item, int position) {
                EmoticonsConfBean.EmoticonsConfListBean huizhangBean = SaveJsonUtil.getHuizhangBeanById(mContext, item.getPropid());
                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(huizhangBean), (ImageView) holder.getView(R.id.iv_huizhang), R.color.transparent);
                holder.setText(R.id.tv_huizhang_name, SaveJsonUtil.getPropNameByBean(huizhangBean));
                // Only a positive expiry shows a time; zero or negative hides the label.
                // Multiplying by 1000L turns seconds into milliseconds in long arithmetic, so a
                // value like 1,700,000,000 becomes 1,700,000,000,000 without int overflow.
                if (item.getExpire_time() > 0) {
                    holder.setVisible(R.id.tv_huizhang_time, true);
                    holder.setText(R.id.tv_huizhang_time, getString(R.string.s_expire,
                            DateUtil.getDateTo3String(item.getExpire_time() * 1000L)));
                } else {
                    holder.setVisible(R.id.tv_huizhang_time, false);
                }
            }
        };
        huizhangRecycler.setAdapter(huizhangAdapter);
    }

    @SuppressLint({"SetJavaScriptEnabled", "Override"})
    public final void setupWebView(LanguagesWebView web) {
        web.setBackgroundColor(0); // 设置背景色
        web.setSaveEnabled(false);
        web.getSettings().setBlockNetworkImage(false);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //允许加载http和https图片
        web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Single-column layout is applied on every device whose Build.MODEL is not exactly
        // "X9077".
        if (!Build.MODEL.equals("X9077")) {
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
        }
        //加载完成前不显示滚动条
        DressWebViewClient webViewClient = new DressWebViewClient();
        web.setWebViewClient(webViewClient);
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Wraps the given HTML fragment with a fixed viewport meta block and a style rule (full-width
     * images, 15px paragraphs) and loads it as UTF-8 with no base URL. An empty string loads only
     * that header, which is how an undress blanks the preview; a null content throws
     * NullPointerException at replace.
     */
    public final void loadChatBubbleHtml(String content) {
        String meta = "<meta name='viewport' content='width=device-width, initial-scale=1.0, " +
                "maximum-scale=1.0, user-scalable=0'>" +
                "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                "<meta name='format-detection' content='telephone=no'>";

        meta += "<style type='text/css'>" +
                "img{width:100%}" +
                " p{font-size:15px}" +
                "</style>";
        // Plain newlines would collapse in HTML, so each becomes a break tag; for example "a\nb"
        // becomes "a<br/>b".
        content = meta + content.replace("\n", "<br/>");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }

    /**
     * Sends the wear request for the visible tab. The tab maps to a model code (0→1000, 1→2000,
     * 2→3000, 3→4010, 4→4020, the same codes initData sorts by) and the props list holds the
     * chosen ids, for example badge ids 12 and 15 on tab 1 give model 2000 with [12, 15].
     */
    public final void saveDress(boolean isUnDress) {
        // Drops the call while a request is in flight; both callbacks reset the flag, so a second
        // tap only goes through after the first answer.
        if (requesting) {
            return;
        }
        int model = 0;
        List<Integer> props = new ArrayList<>();
        if (currentPosition == 0) {
            model = 1000;
            if (avatarFrameBean != null) {
                props.add(avatarFrameBean.getPropid());
            }
        } else if (currentPosition == 1) {
            model = 2000;
            if (huizhangList != null && huizhangList.size() > 0) {
                for (MyDressBean dressBean : huizhangList) {
                    props.add(dressBean.getPropid());
                }
            }
        } else if (currentPosition == 2) {
            model = 3000;
            if (chatBubbleBean != null) {
                props.add(chatBubbleBean.getPropid());
            }
        } else if (currentPosition == 3) {
            model = 4010;
            if (horseRaceLampBean != null) {
                props.add(horseRaceLampBean.getPropid());
            }
        } else if (currentPosition == 4) {
            model = 4020;
            if (homeDressBean != null) {
                props.add(homeDressBean.getPropid());
            }
        }

        // An undress sends the same model code with an empty list, whatever was selected.
        if (isUnDress) {
            props.clear();
        }

        requesting = true;
        dressPresenter.dressUp(model, props, new AppApiRepository.ResultCallback<BaseBean<Void>>() {

            @Override
            public void onSuccess(BaseBean<Void> result) {
                // Any exception while updating views from the response is printed instead of
                // propagating.
                try {
                    requesting = false;
                    // Status false leaves local state untouched and shows no toast.
                    if (result.isStatu()) {
                        showToast(result.getMsg());
                        // After a successful undress the tab's local selection is cleared, its
                        // preview reset, and the matching fragment told to clear its worn marks; a
                        // successful save changes nothing locally.
                        if (isUnDress) {
                            if (currentPosition == 0) {
                                avatarFrameBean = null;
                                GlideImageLoad.loadFitCenterImage(mContext, "", avatarFrameImage, R.color.transparent);
                                if (avatarFrameFragment != null) {
                                    avatarFrameFragment.clearAllPutOn();
                                }
                            } else if (currentPosition == 1) {
                                huizhangList.clear();
                                huizhangAdapter.notifyDataSetChanged();
                                if (huizhangFragment != null) {
                                    huizhangFragment.clearAllPutOn();
                                }
                            } else if (currentPosition == 2) {
                                chatBubbleBean = null;
                                loadChatBubbleHtml("");
                                if (chatBubbleFragment != null) {
                                    chatBubbleFragment.clearAllPutOn();
                                }
                            } else if (currentPosition == 3) {
                                horseRaceLampBean = null;
                                dressImage.setImageResource(R.mipmap.icon_runing_lights_bg2);
                                if (horseRaceLampFragment != null) {
                                    horseRaceLampFragment.clearAllPutOn();
                                }
                            } else if (currentPosition == 4) {
                                homeDressBean = null;
                                zyImage.setImageResource(R.drawable.shape_ffffff_16radius_bg);
                                if (homeDressFragment != null) {
                                    homeDressFragment.clearAllPutOn();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException t) {
                // Resetting requesting here lets the user retry after a failed call.
                try {
                    requesting = false;
                    showToast(t.getDisplayMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_save_dress) {
            if (currentPosition == 0) {
                if (avatarFrameBean == null) {
                    showToast(getString(R.string.select_avatar_frame_please));
                    return;
                }
            } else if (currentPosition == 1) {
                // The badge tab counts as selected only when at least one badge is in the list.
                if (huizhangList == null || huizhangList.size() <= 0) {
                    showToast(getString(R.string.select_huizhang_please));
                    return;
                }
            } else if (currentPosition == 2) {
                if (chatBubbleBean == null) {
                    showToast(getString(R.string.select_chat_bubble_please));
                    return;
                }
            } else if (currentPosition == 3) {
                if (horseRaceLampBean == null) {
                    showToast(getString(R.string.select_horse_race_lamp_please));
                    return;
                }
            } else if (currentPosition == 4) {
                if (homeDressBean == null) {
                    showToast(getString(R.string.select_home_dress_please));
                    return;
                }
            }
            saveDress(false);
        } else if (i == R.id.tv_undress) {
            saveDress(true);
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(dressPresenter);
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @SuppressLint("Override")
    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @SuppressLint("Override")
    @Override
    public void onStop() {
        super.onStop();
        if (webView != null) {
            webView.onPause();
        }
    }

    /***********************************************************************************************************************************/
    /***************************************Refresh Data**********************************************************************************/
    /***********************************************************************************************************************************/

    public List<MyDressBean> dressList;

    /**
     * The currently chosen item per category; filled from the server list in initData or by the
     * fragments through the show* methods. Null means nothing is chosen, which onClick rejects for
     * save.
     */
    public MyDressBean avatarFrameBean;//头像框
    public MyDressBean chatBubbleBean;//聊天气泡
    public MyDressBean horseRaceLampBean;//赛马灯
    public MyDressBean homeDressBean;//首页装饰


    private void initData() {
        // Loads the user's avatar, then keeps only items with is_put_on equal to 1 and routes each
        // by model code to its field and preview; other codes or items not put on are ignored. It
        // finishes by reading the tag titles and building fragments before the indicator.
        GlideImageLoad.loadHeadImage(mContext, sharedManager.getUser_Icon(), userHeaderImage);

        if (dressList != null && !dressList.isEmpty()) {
            // Clearing first keeps a retried load from adding the same badges twice.
            huizhangList.clear();
            for (MyDressBean dressBean : dressList) {
                if (dressBean.getModel() == 1000 && dressBean.getIs_put_on() == 1) {
                    //头像框
                    avatarFrameBean = dressBean;
                    EmoticonsConfBean.EmoticonsConfListBean frameBean = SaveJsonUtil.getAvatarFrameBeanById(mContext, dressBean.getPropid());
                    GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(frameBean), avatarFrameImage, R.color.transparent);
                    avatarFrameName.setText(SaveJsonUtil.getPropNameByBean(frameBean));
                } else if (dressBean.getModel() == 2000 && dressBean.getIs_put_on() == 1) {
                    //徽章
                    huizhangList.add(dressBean);
                } else if (dressBean.getModel() == 3000 && dressBean.getIs_put_on() == 1) {
                    //聊天气泡
                    showChatBubble(dressBean);
                } else if (dressBean.getModel() == 4010 && dressBean.getIs_put_on() == 1) {
                    //赛马灯
                    showEmoticonDress(dressBean.getModel(), dressBean);
                } else if (dressBean.getModel() == 4020 && dressBean.getIs_put_on() == 1) {
                    //首页装饰
                    showEmoticonDress(dressBean.getModel(), dressBean);
                }
            }
            // The adapter is only refreshed when the server list was non-empty.
            huizhangAdapter.notifyDataSetChanged();
        }

        // The order of this string array must match tab positions 0 to 4 used in onPageSelected,
        // saveDress and onClick.
        tagNames = Arrays.asList(getResources().getStringArray(R.array.my_dress_tag));
        //初始化Fragment
        initFragments();
        //初始化序列
        initIndicator();
    }

    public SharedManager sharedManager;

    private void initFragments() {
        // Keeping every page offscreen keeps all five fragments alive, so clearAllPutOn can reach
        // any of them after an undress.
        viewPager.setOffscreenPageLimit(tagNames.size());
        List<Fragment> fragments = new ArrayList<>();

        // Each fragment gets this activity, its tab index and the full server list; fragments are
        // added in tab order, so list position equals tab index.
        avatarFrameFragment = new MyDressFragment();
        avatarFrameFragment.setData(MyDressActivity.this, 0, dressList);
        fragments.add(avatarFrameFragment);

        huizhangFragment = new MyDressFragment();
        huizhangFragment.setData(MyDressActivity.this, 1, dressList);
        fragments.add(huizhangFragment);

        chatBubbleFragment = new MyDressFragment();
        chatBubbleFragment.setData(MyDressActivity.this, 2, dressList);
        fragments.add(chatBubbleFragment);

        horseRaceLampFragment = new MyDressFragment();
        horseRaceLampFragment.setData(MyDressActivity.this, 3, dressList);
        fragments.add(horseRaceLampFragment);

        homeDressFragment = new MyDressFragment();
        homeDressFragment.setData(MyDressActivity.this, 4, dressList);
        fragments.add(homeDressFragment);

        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Records the chosen frame and shows its icon and name from the frame config looked up by prop
     * id.
     */
    public void showAvatarFrame(final MyDressBean propsBean, final int position) {
        avatarFrameBean = propsBean;
        EmoticonsConfBean.EmoticonsConfListBean frameBean = SaveJsonUtil.getAvatarFrameBeanById(mContext, avatarFrameBean.getPropid());
        GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(frameBean), avatarFrameImage, R.color.transparent);
        avatarFrameName.setText(SaveJsonUtil.getPropNameByBean(frameBean));
    }

    /**
     * Model 3 or 4010 fills the horse race lamp slot and loads into dressImage; any other model
     * fills the home decoration slot and loads into zyImage. The bean is stored even when no
     * config or icon URL is found, in which case the preview image is left as it was.
     */
    public void showEmoticonDress(int model, final MyDressBean propsBean) {
        if (model == 3 || model == 4010) {
            horseRaceLampBean = propsBean;
        } else {
            homeDressBean = propsBean;
        }
        int emoticonsId = propsBean.getPropid();
        EmoticonsConfBean.EmoticonsConfListBean emoticonsBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, emoticonsId);
        if (emoticonsBean != null) {
            String iconUrl = emoticonsBean.getIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                GlideImageLoad.loadNormalPicture(mContext, iconUrl, model == 3 || model == 4010 ? dressImage : zyImage);
            }
        }
    }

    /**
     * Records the chosen bubble and renders its config description through loadChatBubbleHtml.
     */
    public void showChatBubble(final MyDressBean propsBean) {
        chatBubbleBean = propsBean;
        loadChatBubbleHtml(SaveJsonUtil.getPropDescByBean(SaveJsonUtil.getChatBubbleBeanById(mContext, propsBean.getPropid())));
    }

    /**
     * Replaces the worn badge list with the given one and redraws the row.
     */
    public void updateHuizhangList(List<MyDressBean> mMyDressBeanList) {
        huizhangList.clear();
        huizhangList.addAll(mMyDressBeanList);
        huizhangAdapter.notifyDataSetChanged();
    }

    /**
     * 打开我的装扮并定位到指定标签页
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent(context, MyDressActivity.class);
        intent.putExtra("currentPosition", position);
        context.startActivity(intent);
    }

    /**
     * Puts no extra, so the screen opens on the first tab.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MyDressActivity.class);
        context.startActivity(intent);
    }

    /**
     * True while a dressUp call is pending; guards saveDress against overlapping requests.
     */
    public boolean requesting = false;
    public AppApiRepository dressPresenter;

    public WkRelativeLayout stateLayout;


    /**
     * Turns the scroll bars back on once a page finishes, since setupWebView starts with them
     * disabled.
     */
    public class DressWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            view.setVerticalScrollBarEnabled(true);
            view.setHorizontalScrollBarEnabled(true);
        }
    }

    /**
     * Same HTML wrapping as loadChatBubbleHtml, but loads into the WebView passed in instead of
     * the activity's own.
     */
    public final void loadHtml(LanguagesWebView webView, String content) {
        String meta = "<meta name='viewport' content='width=device-width, initial-scale=1.0, " +
                "maximum-scale=1.0, user-scalable=0'>" +
                "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                "<meta name='format-detection' content='telephone=no'>";

        meta += "<style type='text/css'>" +
                "img{width:100%}" +
                " p{font-size:15px}" +
                "</style>";

        content = meta + content.replace("\n", "<br/>");
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }


}
