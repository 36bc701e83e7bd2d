/*
 * Builds a bottom-sheet gift backpack dialog: a row of tabs titled from the give_away_tag string
 * array is bound to a three-page ViewPager, and each page holds a non-looping banner whose pages
 * are four-column grids of eight gift cells, one of which can be selected at a time. A separate
 * amount list, shown over the content, writes the picked amount into the give-away text and hides
 * itself; the give-away button then reads that text. onCreateView has to call the page, pager and
 * indicator set-up in that order, since each step reads what the previous one created. Banner,
 * background and cell heights are all derived from the screen width.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.ApiDispatcher;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * Bottom-sheet dialog whose content is built in onCreateView and whose four clickable views are
 * routed through the single onClick below.
 */
public class GiftInteractionBackpackDialog extends BottomBaseDialog<GiftInteractionBackpackDialog> implements View.OnClickListener {

    /**
     * Callback type held in listener and set through setListener.
     */
    public interface ActionListener {
        void onAction();
    }

    public ActionListener listener;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public TextView masonryNumText;
    public LinearLayout giveAwayLayout;
    public TextView giveAwayMasonryNumText;
    public TextView giveAwayText;
    public FrameLayout moreMasonryLayout;
    public RecyclerView recyclerView;
    public Context context;
    /**
     * The three inflated pager pages, filled by initViewPagerItems; the PagerAdapter reads them by
     * position, so this list must exist before the ViewPager asks for items.
     */
    public List<View> pageViews;

    /**
     * Loaded once in the constructor; its size sets the tab count and element i becomes tab i's
     * title.
     */
    public List<String> giveAwayTags = null;//赠送标签


    public GiftInteractionBackpackDialog(Context context) {
        super(context);
        this.context = context;
        // Arrays.asList gives a fixed-size list backed by the resource array, so adding or
        // removing tags here would throw.
        giveAwayTags = Arrays.asList(context.getResources()
                .getStringArray(R.array.give_away_tag));

    }

    /**
     * Returns this so the call can be chained on the dialog builder style used by the base class.
     */
    public GiftInteractionBackpackDialog setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.dialog_gift_interaction_backpack, null);
        // Sizes the background and content before anything else, so the pages inflated next sit
        // inside a container of the final height.
        setBackgroundHeight(contentView);

        magicIndicator = (MagicIndicator) contentView.findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) contentView.findViewById(R.id.view_pager);
        // Pages are inflated first because initViewPager's adapter reads pageViews, and the
        // indicator comes last because ViewPagerHelper.bind needs the ViewPager to already have
        // its adapter.
        initViewPagerItems();
        initViewPager();
        initMagicIndicator();

        masonryNumText = (TextView) contentView.findViewById(R.id.tv_masonry_num);
        masonryNumText.setOnClickListener(this);
        giveAwayLayout = (LinearLayout) contentView.findViewById(R.id.ll_give_away);

        // Tapping the give-away row opens the amount list overlay; see onClick.
        giveAwayLayout.setOnClickListener(this);
        giveAwayMasonryNumText = (TextView) contentView.findViewById(R.id.tv_give_away_masonry_num);
        giveAwayText = (TextView) contentView.findViewById(R.id.tv_give_away);
        giveAwayText.setOnClickListener(this);
        moreMasonryLayout = (FrameLayout) contentView.findViewById(R.id.fl_more_masonry);
        moreMasonryLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        // The amount list's item clicks use moreMasonryLayout and giveAwayMasonryNumText, which
        // are assigned above this call.
        initRecyclerView();
        return contentView;
    }

    /**
     * No extra UI changes are applied before the dialog shows.
     */
    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.tv_masonry_num:
                WKToast.show("钻石");
                break;
            case R.id.ll_give_away:
                // The give-away row shows the amount overlay and tapping the overlay itself hides
                // it again; picking an amount in initRecyclerView also hides it.
                CommonHelper.setViewVisibility(moreMasonryLayout, View.VISIBLE);
                break;
            case R.id.fl_more_masonry:
                CommonHelper.setViewVisibility(moreMasonryLayout, View.GONE);
                break;
            case R.id.tv_give_away:
                // The toast shows whatever amount text is current: the layout's initial value
                // until an amount is picked from the list.
                WKToast.show("赠送" + giveAwayMasonryNumText.getText().toString().trim());
                break;
        }
    }

    public final void initMagicIndicator() {
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Sets where in the visible width the selected tab is scrolled to when the tab row
        // scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the tag array, while the pager count is fixed separately in
                // initViewPager.
                return giveAwayTags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 18dp width set below rather than the
                // tab's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 18));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.25));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient ends are white, so the line stays a solid white while it moves.
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.gift_interaction_backpack_view_pager_title);
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_name);

                titleText.setText(giveAwayTags.get(index));

                final int selectedColor = ContextCompat.getColor(mContext, R.color.white);
                int unselectedColor = ContextCompat.getColor(mContext, R.color.color_c5eaff);

                // Tab 0 starts styled as selected because the ViewPager starts on item 0; every
                // other tab starts unselected.
                if (index == 0) {
                    titleText.setTextColor(selectedColor);
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    titleText.setTextSize(16);
                } else {
                    titleText.setTextColor(unselectedColor);
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    titleText.setTextSize(14);
                }
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager, and the binding below then moves the
                        // indicator and restyles the tabs.
                        viewPager.setCurrentItem(index);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    // Bold weight and the 16/14 text sizes change only here and in onDeselected,
                    // when a selection settles; during a swipe onEnter and onLeave only blend the
                    // color, e.g. percent 0.5 gives the midpoint between the two colors.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(selectedColor);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        titleText.setTextSize(16);

                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(unselectedColor);
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        titleText.setTextSize(14);
                    }

                    // blends from the unselected towards the selected color
                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
                        titleText.setTextColor(ArgbEvaluatorHolder.eval(percent, unselectedColor, selectedColor));
                    }

                    // blends from the selected towards the unselected color
                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
                        titleText.setTextColor(ArgbEvaluatorHolder.eval(percent, selectedColor, unselectedColor));
                    }
                });

                return commonPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Routes the pager's scroll and selection events to the navigator, which drives the
        // indicator and the title callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public final void initViewPager() {
        // With three pages and a limit of 3, every page stays attached, so banners are not
        // destroyed and rebuilt while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The same prebuilt view is both added and returned as the page key, so
                // isViewFromObject can compare by identity.
                container.addView(pageViews.get(position));

                return pageViews.get(position);
            }

            @Override
            public int getCount() {
                // Fixed at three, matching the three pages built in initViewPagerItems.
                return 3;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes any notifyDataSetChanged on this adapter drop and re-add
                // every page.
                return POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
    }

    /**
     * Inflates three pages, each with its own banner, banner indicator and per-banner-page grid
     * adapters.
     */
    public final void initViewPagerItems() {
        pageViews = new ArrayList();
        View page;
        LayoutInflater inflater = android.view.LayoutInflater.from(mContext);

        for (int i = 0; i < 3; i++) {
            // Final copy of the loop index so the anonymous banner adapter can capture it and use
            // it in cell names.
            final int position = i;
            page = inflater.inflate(R.layout.layout_gift_interaction_backpack_view, null);

            final BannerViewPager bannerViewPager = page.findViewById(R.id.banner_view);

            // banner keeps a 375:245 aspect ratio at full screen width
            final LinearLayout.LayoutParams bannerViewLayoutParams = (LinearLayout.LayoutParams) bannerViewPager.getLayoutParams();
            bannerViewLayoutParams.width = DeviceUtil.getScreenWidth(getContext());
            // Keeps a 375:245 ratio; for a 1080px screen, 1080 * 245 / 375 = 705.6, truncated by
            // integer division to 705.
            bannerViewLayoutParams.height = bannerViewLayoutParams.width * 245 / 375;
            IndicatorView indicatorView = (IndicatorView) page.findViewById(R.id.indicator_view);

            // Five entries give each banner five pages; bindData builds its grid from its own list
            // and does not read the entry.
            List<String> mDatas = new ArrayList<>();
            mDatas.add("");
            mDatas.add("");
            mDatas.add("");
            mDatas.add("");
            mDatas.add("");

            // With auto play off the interval is not used; looping off means swiping stops at the
            // first and last page.
            bannerViewPager.setAutoPlay(false)
                    .setCanLoop(false)
                    .setInterval(4000)
                    .setScrollDuration(1200)
                    .setIndicatorView(indicatorView)
                    .setIndicatorStyle(4)
                    .setIndicatorSlideMode(0)
                    .setIndicatorSliderGap(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6))
                    .setIndicatorSliderWidth(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4), getContext().getResources().getDimensionPixelOffset(R.dimen.dp_6))
                    .setIndicatorHeight(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_4))
                    .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_bfbfbf), ContextCompat.getColor(mContext, R.color.color_7d7d7d))
                    .setAdapter(new BaseBannerAdapter<String>() {
                        @Override
                        public int getLayoutId(int position) {
                            return R.layout.layout_gift_interaction_backpack_banner;
                        }

                        @Override
                        public void bindData(BaseViewHolder<String> holder, String s, int curPosition, int totalPage) {
                            RecyclerView recyclerView = holder.findViewById(R.id.recyclerView);
                            // Four columns with the eight cells below give two rows per banner
                            // page.
                            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));

                            // A fresh list is built every time a banner page is bound, so a
                            // selection made in it lasts only until that page is bound again.
                            final List<CommonTypeEntity> list = new ArrayList<>();
                            // Each name is the pager page and banner page joined by a dash, e.g.
                            // "1-3" for the second tab's fourth banner page.
                            list.add(new CommonTypeEntity(0, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(1, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(2, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(3, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(4, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(5, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(6, position + "-" + curPosition));
                            list.add(new CommonTypeEntity(7, position + "-" + curPosition));
                            final CommonAdapter<CommonTypeEntity> mAdapter = new CommonAdapter<CommonTypeEntity>(mContext, R.layout.layout_gift_interaction_backpack_banner_item, list) {
                                @Override
                                public void convert(ViewHolder holder, final CommonTypeEntity commonTypeEntity, final int position) {
                                    FrameLayout flContent = holder.getView(R.id.fl_content);
                                    ViewGroup.LayoutParams layoutParams = flContent.getLayoutParams();
                                    // Splits the banner height, minus 18dp, between the two rows;
                                    // with a 705px banner and 18dp = 54px at density 3, each cell
                                    // is (705 - 54) / 2 = 325px.
                                    layoutParams.height = (bannerViewLayoutParams.height - DensityUtil.dp2px(mContext, 18)) / 2;
                                    flContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Keeps at most one selected cell: every entry is
                                            // cleared, the tapped one is marked, and the whole
                                            // grid is rebound to redraw both states.
                                            for (CommonTypeEntity model : list) {
                                                model.setIsSelect(0);
                                            }
                                            commonTypeEntity.setIsSelect(1);
                                            notifyDataSetChanged();
                                        }
                                    });

                                    ImageView ivImage = holder.getView(R.id.iv_image);
                                    // The image is picked by cell index from the list returned for
                                    // 10 URLs, so cell 3 always shows the fourth URL.
                                    GlideImageLoad.loadFitCenterImage(mContext, ApiDispatcher.getImageUrls(10).get(position), ivImage);
                                    TextView tvMasonry = holder.getView(R.id.tv_masonry);
                                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvMasonry.getLayoutParams();

                                    // A selected cell gets the highlighted background, swaps its
                                    // name for the give-away button and uses tighter margins
                                    // around the amount; an unselected cell shows its name.
                                    if (commonTypeEntity.getIsSelect() == 1) {
                                        holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_fe607e_stroke_00000000_solid_10radius_bg);
                                        holder.setVisible(R.id.tv_name, false);
                                        holder.setVisible(R.id.tv_give_away, true);
                                        lp.topMargin = DensityUtil.dp2px(mContext, 1);
                                        lp.bottomMargin = DensityUtil.dp2px(mContext, 2);
                                    } else {
                                        holder.setBackgroundRes(R.id.ll_content, R.drawable.shape_ffffff_stroke_00000000_solid_10radius_bg);
                                        holder.setVisible(R.id.tv_name, true);
                                        holder.setVisible(R.id.tv_give_away, false);
                                        holder.setText(R.id.tv_name, "绝味虾仁" + commonTypeEntity.getName());
                                        lp.topMargin = DensityUtil.dp2px(mContext, 5);
                                        lp.bottomMargin = DensityUtil.dp2px(mContext, 6);
                                    }

                                    // The amount label is "1" followed by the cell index, e.g.
                                    // "13" for cell 3.
                                    holder.setText(R.id.tv_masonry, "1" + position);

                                    // Set on every bind, but the button is visible only while the
                                    // cell is selected.
                                    holder.setOnClickListener(R.id.tv_give_away, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WKToast.show("绝味虾仁" + commonTypeEntity.getName());
                                        }
                                    });
                                }
                            };

                            recyclerView.setAdapter(mAdapter);
                        }
                    })
                    .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                        // Banner page clicks are ignored; cell taps are handled by each grid cell
                        // instead.
                        @Override
                        public void onPageClick(View clickedView, int position) {

                        }
                    })
                    .create(mDatas);

            pageViews.add(page);
        }
    }

    /**
     * Fills the amount overlay with five fixed amounts in a vertical list.
     */
    public final void initRecyclerView() {
        final List<String> list = new ArrayList<String>();
        list.add("999");
        list.add("99");
        list.add("88");
        list.add("10");
        list.add("1");

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonAdapter<String> mAdapter = new CommonAdapter<String>(mContext, R.layout.layout_give_away_more_masonry_item, list) {
            @Override
            public void convert(ViewHolder holder, final String s, final int position) {
                holder.setText(R.id.tv_name, s);
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an amount closes the overlay and writes the value that the
                        // give-away button's toast in onClick later reads.
                        CommonHelper.setViewVisibility(moreMasonryLayout, View.GONE);
                        giveAwayMasonryNumText.setText(s);

                    }
                });
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    // background and content take a 1125:1049 aspect ratio at full screen width
    public final void setBackgroundHeight(View contentView) {
        // Gives the background image and the content the same height from a 1125:1049 ratio, e.g.
        // 1080 * 1049 / 1125 = 1007.04, truncated to 1007px on a 1080px screen.
        ImageView ivBg = (ImageView) contentView.findViewById(R.id.iv_bg);
        LinearLayout llContent = (LinearLayout) contentView.findViewById(R.id.ll_content);
        int height = DeviceUtil.getScreenWidth(mContext) * 1049 / 1125;
        ViewGroup.LayoutParams layoutParams = ivBg.getLayoutParams();
        layoutParams.height = height;
        // This runs inside onCreateView before the view is attached, so the changed params take
        // effect on first layout without a requestLayout call.
        llContent.getLayoutParams().height = height;
    }

    /**
     * Turns off the dim behind the sheet before showing, so the screen underneath stays at full
     * brightness.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
