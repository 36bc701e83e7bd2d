/*
 * Shows a popup for one event, with its title, a countdown to its end, an auto-playing picture
 * banner, the user's awards count and one row of winners per prize rank. After the host calls
 * setApi and shows the dialog, the base class's setUiBeforShow hook runs loadData. That fetches
 * the event by eventId, stores the result in eventsInfo and hands off to refreshViews, which fills
 * every view from that shared object. The state layout switches between loading, success, no-data,
 * failure and network-error, and its retry button runs the fetch again. Taps on the close icon and
 * on the top and bottom spacer views dismiss the dialog, and the join button notifies the listener
 * before dismissing.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.social.AppApiRepository;

import com.zhpan.bannerview.BaseViewHolder;

import cn.iwgang.countdownview.CountdownView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.SquareEventsInfoBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventsPopupDialog extends BaseDialog<EventsPopupDialog> implements View.OnClickListener {
    public Context context;
    public TextView titleView;
    public BannerViewPager<String> bannerPager;
    public IndicatorView indicator;
    public TextView awardsNumber;
    public LinearLayout prizeContainer;
    public TextView joinButton;
    public View topView, bottomView;
    public ImageView closeButton;
    public String eventId;
    public AppApiRepository api;
    /**
     * Written only by a successful fetch that returned data, and read by refreshViews. It stays
     * null until then.
     */
    public SquareEventsInfoBean eventsInfo;
    public CountdownView countdown;
    public WkRelativeLayout stateLayout;
    /**
     * Optional. When it is null, the join button only dismisses the dialog.
     */
    public JoinListener joinListener;

    public interface JoinListener {
        void onJoinClick();
    }

    /**
     * The dialog can be dismissed with the back button or by a touch outside its window, in
     * addition to its own close controls.
     */
    public EventsPopupDialog(Context context, String eventId) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.eventId = eventId;
    }

    /**
     * Must be called before the dialog is shown, because loadData runs from setUiBeforShow and
     * does nothing while api is null.
     */
    public EventsPopupDialog setApi(AppApiRepository api) {
        this.api = api;
        return this;
    }

    public EventsPopupDialog setJoinListener(JoinListener listener) {
        this.joinListener = listener;
        return this;
    }

    /**
     * Runs each time the dialog is about to be shown, so every show fetches the event again.
     */
    @Override
    public void setUiBeforShow() {
        loadData();
    }

    @Override
    public View onCreateView() {

        View view = View.inflate(mContext, R.layout.dialog_events_popup, null);

        // The state layout starts in its loading state and its retry button reruns the whole
        // fetch.
        stateLayout = view.findViewById(io.rong.imkit.R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(io.rong.imkit.R.color.transparent);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadData();
            }
        });
        stateLayout.loadState();
        closeButton = view.findViewById(io.rong.imkit.R.id.iv_close);
        closeButton.setOnClickListener(this);
        titleView = view.findViewById(io.rong.imkit.R.id.tv_title);
        bannerPager = view.findViewById(io.rong.sight.R.id.banner_view);
        indicator = view.findViewById(io.rong.sight.R.id.indicator_view);
        awardsNumber = view.findViewById(R.id.tv_awards_number);
        prizeContainer = view.findViewById(R.id.ll_prize);
        joinButton = view.findViewById(R.id.tv_goto_join);
        joinButton.setOnClickListener(this);
        // The top and bottom spacer views fill the space above and below the content, and a tap on
        // either dismisses the dialog like the close icon.
        topView = view.findViewById(io.rong.imkit.R.id.view_top);
        topView.setOnClickListener(this);
        bottomView = view.findViewById(io.rong.imkit.R.id.view_bottom);
        bottomView.setOnClickListener(this);
        countdown = view.findViewById(io.rong.imkit.R.id.cv_countdownView);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        int screenHeight = DeviceUtil.getRealWindowHeight(mContext);
        // Integer math sizes the spacers from the real window height. With a height of 2000 px,
        // the top one is 2000*24/100/2 = 240 px and the bottom one is 2000*30/100/2 = 300 px.
        params.height = screenHeight * 24 / 100 / 2;
        params = (LinearLayout.LayoutParams) bottomView.getLayoutParams();
        params.height = screenHeight * 30 / 100 / 2;

        return view;

    }

    /**
     * Does nothing when api is null or eventId is empty, so the state layout keeps whatever state
     * it already shows. Otherwise it shows loading and maps the response as follows: a true status
     * with data gives success and a refresh, a true status without data gives no-data, a false
     * status gives failure, and a transport error gives a toast plus the network-error state.
     * Exceptions thrown inside either callback are caught and only printed, so a failure while
     * filling the views never reaches the caller.
     */
    public final void loadData() {
        if (api != null) {
            if (!TextUtils.isEmpty(eventId)) {
                stateLayout.loadState();
                api.getActiveRechargeLottery(eventId, new AppApiRepository.ResultCallback<BaseBean<SquareEventsInfoBean>>() {
                    @Override
                    public void onSuccess(BaseBean<SquareEventsInfoBean> bean) {
                        try {
                            if (bean.isStatu()) {
                                if (bean.getData() != null) {
                                    stateLayout.loadSuccess();
                                    // Stored before refreshViews runs, because refreshViews reads
                                    // only this field and not the response.
                                    eventsInfo = bean.getData();
                                    refreshViews();
                                } else {
                                    stateLayout.loadNoData();
                                }
                            } else {
                                stateLayout.loadFail();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        try {
                            WKToast.show(exception.getDisplayMessage());
                            stateLayout.loadNetError();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * Needs eventsInfo to be non-null. The banner and countdown are set up only when the result
     * part is present, while the awards count and the prize rows are always rebuilt.
     */
    private void refreshViews() {
        if (eventsInfo.getResult() != null) {
            titleView.setText(eventsInfo.getResult().getTitle());
            // The difference in seconds between now and the end time is turned into milliseconds
            // for the countdown. The 1000L literal makes the multiplication use long arithmetic.
            countdown.start((DateUtil.dateDiffSec(DateUtil.getCurrentTimeSec(), eventsInfo.getResult().getEnd_time()) * 1000L));
            List<String> list = new ArrayList<>();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
            // The pictures field holds a JSON array of image URLs. If it parses to a null or empty
            // list, no image is requested and the banner keeps its current layout height.
            if (!TextUtils.isEmpty(eventsInfo.getResult().getPictures())) {
                list = GsonUtils.getListFromGson2(eventsInfo.getResult().getPictures(), String.class);
                if (list != null && list.size() > 0) {
                    FrameLayout.LayoutParams finalParams = params;
                    // Only the first picture is downloaded, and its aspect ratio sets the height
                    // of the whole banner.
                    Glide.with(context).asBitmap().load(list.get(0)).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (null != resource) {
                                int width = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 74.0F);
                                // The height is scaled to keep the bitmap's aspect ratio,
                                // multiplying before dividing. Take a 1000x500 bitmap and a 1080
                                // px screen at density 3, where 74 dp is 222 px: the width is 858
                                // and the height is 500*858/1000 = 429.
                                int newHeight = resource.getHeight() * width / resource.getWidth();
                                finalParams.width = width;
                                finalParams.height = newHeight;
                                bannerPager.setLayoutParams(finalParams);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // When the download fails, the banner gets a fixed 180 dp height and
                            // keeps the width it already had.
                            finalParams.height = DensityUtil.dp2px(mContext, 180.0F);
                            bannerPager.setLayoutParams(finalParams);
                        }
                    });
                }
            } else {
                params.height = DensityUtil.dp2px(mContext, 180.0F);
                bannerPager.setLayoutParams(params);
                // A single empty URL gives the banner one page at the fixed 180 dp height, so it
                // still renders when the event has no pictures.
                list.add("");
            }
            // The banner auto-plays and loops, changing page every 4000 ms with a 1200 ms scroll.
            // Its indicator dots are 4 dp high, 4 dp apart and between 4 dp and 10 dp wide, and
            // the checked and normal colours are the same.
            bannerPager.setAutoPlay(true)
                    .setCanLoop(true)
                    .setInterval(4000)
                    .setScrollDuration(1200)
                    .setIndicatorView(indicator)
                    .setIndicatorStyle(4)
                    .setIndicatorSlideMode(4).setIndicatorSliderGap(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4))
                    .setIndicatorSliderWidth(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4), mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_10))
                    .setIndicatorHeight(mContext.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_4))
                    .setIndicatorSliderColor(ContextCompat.getColor(mContext, io.rong.sight.R.color.color_c2a38f), ContextCompat.getColor(mContext, io.rong.sight.R.color.color_c2a38f))
                    .setAdapter(new BaseBannerAdapter<String>() {
                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.homepage_dynamic_banner_item;
                        }

                        @Override
                        public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
                            ImageView imageView = holder.findView(R.id.iv_banner);
                            GlideImageLoad.loadFitCenterImage(mContext, data, imageView);
                        }
                    }).create(list);
        }

        // Rebuilds the prize rows from scratch each time, so a retry or a second show never leaves
        // duplicate rows behind.
        awardsNumber.setText(String.valueOf(eventsInfo.getTimes()));

        int[] prizeDrawbles = {R.mipmap.icon_events_popup_prize1, R.mipmap.icon_events_popup_prize2, R.mipmap.icon_events_popup_prize3, R.mipmap.icon_events_popup_prize4, R.mipmap.icon_events_popup_prize5};
        String[] prizeTexts = {mContext.getString(R.string.first_prize), mContext.getString(R.string.the_second_prize), mContext.getString(R.string.the_third_prize), mContext.getString(R.string.the_fourth_prize), mContext.getString(R.string.the_fifth_prize)};
        prizeContainer.removeAllViews();
        // Indexed by rank from 1 to 4, so slot 0 is not used by the padding loop. A slot is set to
        // true for each rank that got a row from the server data.
        boolean[] shownRanks = new boolean[5];
        if (eventsInfo.getUserdata() != null && eventsInfo.getUserdata().size() > 0) {
            List<SquareEventsInfoBean.SquareEventsUserData> list;
            View view;
            TextView tvPrize;
            ImageView ivPrize;
            TextView tvPrizeEmpty;
            RecyclerView recyclerViewPrize;
            // Each map key is a rank number as a string, and the rows are added in the map's
            // iteration order. The loop stops at the first key above 4, so no key after it is
            // drawn.
            for (Map.Entry<String, List<SquareEventsInfoBean.SquareEventsUserData>> entry : eventsInfo.getUserdata().entrySet()) {
                int prizeType = TypeConversionUtil.stringToInteger(entry.getKey());
                if (prizeType > 4) {
                    break;
                }
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_events_popup_prize_item, null);
                tvPrize = view.findViewById(R.id.tv_prize);
                ivPrize = view.findViewById(R.id.iv_prize);
                tvPrizeEmpty = view.findViewById(R.id.tv_prize_empty);
                recyclerViewPrize = view.findViewById(R.id.recyclerview_prize);
                // Rank 1 uses the first label and the first icon, so the rank is shifted down by
                // one to index the arrays.
                tvPrize.setText(prizeTexts[prizeType - 1]);
                ivPrize.setImageResource(prizeDrawbles[prizeType - 1]);
                shownRanks[prizeType] = true;
                list = entry.getValue();
                // A rank whose winner list is null or empty shows its empty text in place of the
                // horizontal winner list.
                if (list != null && list.size() > 0) {
                    CommonHelper.setViewVisibility(tvPrizeEmpty, View.GONE);
                    CommonHelper.setViewVisibility(recyclerViewPrize, View.VISIBLE);
                    bindRewardList(recyclerViewPrize, list);
                } else {
                    CommonHelper.setViewVisibility(tvPrizeEmpty, View.VISIBLE);
                    CommonHelper.setViewVisibility(recyclerViewPrize, View.GONE);
                }
                prizeContainer.addView(view);
            }
        }
        // Pads the container to four rows. Each rank from 1 to 4 without a data row gets an empty
        // row placed at that rank's position.
        if (prizeContainer.getChildCount() < 4) {
            View view;
            TextView tvPrize;
            ImageView ivPrize;
            TextView tvPrizeEmpty;
            RecyclerView recyclerViewPrize;
            for (int i = 1; i <= 4; i++) {
                if (shownRanks[i]) {
                    continue;
                }
                view = LayoutInflater.from(mContext).inflate(R.layout.dialog_events_popup_prize_item, null);
                tvPrize = view.findViewById(R.id.tv_prize);
                ivPrize = view.findViewById(R.id.iv_prize);
                tvPrizeEmpty = view.findViewById(R.id.tv_prize_empty);
                recyclerViewPrize = view.findViewById(R.id.recyclerview_prize);
                tvPrize.setText(prizeTexts[i - 1]);
                ivPrize.setImageResource(prizeDrawbles[i - 1]);
                CommonHelper.setViewVisibility(tvPrizeEmpty, View.VISIBLE);
                CommonHelper.setViewVisibility(recyclerViewPrize, View.GONE);
                // The row is placed at the rank's position, limited to the current child count.
                // For example, with data rows for ranks 1 and 3, rank 2 goes in at index min(1, 2)
                // = 1 and rank 4 at index min(3, 3) = 3, giving ranks 1, 2, 3, 4 in order.
                prizeContainer.addView(view, Math.min(i - 1, prizeContainer.getChildCount()));
            }
        }
    }

    /**
     * Each call sets a new horizontal layout manager and adapter on the given list, which shows
     * each winner's avatar, avatar frame, nickname and an "ID:" label.
     */
    public final void bindRewardList(RecyclerView recyclerView, List<SquareEventsInfoBean.SquareEventsUserData> rewardList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(new CommonAdapter<SquareEventsInfoBean.SquareEventsUserData>(mContext, R.layout.dialog_events_popup_prize_rewards_item, rewardList) {
            @Override
            public void convert(ViewHolder holder, SquareEventsInfoBean.SquareEventsUserData squareEventsUserData, int position) {
                GlideImageLoad.loadHeadImage(mContext, squareEventsUserData.getAvatar(), holder.getView(R.id.siv_user_header));
                DressUpUtils.showAvatarFrame((ImageView) holder.getView(io.rong.sight.R.id.iv_avatar_frame), squareEventsUserData.getAvatar_frame_id());
                holder.setText(io.rong.imkit.R.id.tv_name, squareEventsUserData.getNickname());
                holder.setText(R.id.tv_id, "ID:" + squareEventsUserData.getUserid());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case io.rong.imkit.R.id.iv_close:
            case io.rong.imkit.R.id.view_top:
            case io.rong.imkit.R.id.view_bottom:
                dismiss();
                break;
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            case R.id.tv_goto_join:
                if (joinListener != null) {
                    joinListener.onJoinClick();
                }
                dismiss();
                break;
        }
    }

    /**
     * Turns off the dim behind the window and then shows the dialog through the base class's show,
     * which starts the usual setUiBeforShow fetch.
     */
    public void showDimBehindDisable() {

        this.dimEnabled(false);
        super.show();

    }
}
