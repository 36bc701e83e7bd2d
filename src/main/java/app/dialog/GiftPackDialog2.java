/*
 * Confirms buying or gifting a mall pack. It shows a title and button text chosen by giveAway, a
 * three-column grid of the pack's items with counts, the pack name, an optional tag image, the
 * remaining discount time and the price. initView finds the views and sets up the grid;
 * setUiBeforShow then fills everything from the MallBean set through setMallBean, turning each
 * propsmap key into a gift entry. For offers ending within a day, a countdown posts a mall-refresh
 * event and dismisses the dialog when it runs out. Confirm hands goodsId, price and type to
 * OnConfirmListener and closes, and dismiss also resets the countdown.
 */
package app.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftPackDialog2 extends BaseDialog<GiftPackDialog2> implements View.OnClickListener {
    public Context context;
    /**
     * true means a gift to targetName, false a purchase for the user; it picks both the title and
     * the button text.
     */
    public boolean giveAway;
    public int goodsId;
    public OnConfirmListener listener;
    public MallBean mallBean;
    public RecyclerView recyclerView;
    public TextView yesButton;
    public TextView titleView;
    public CommonAdapter adapter;
    /**
     * The adapter is given this same list instance, so setUiBeforShow refills it in place rather
     * than replacing it.
     */
    public List<EmoticonsConfBean.EmoticonsConfListBean> giftList = new ArrayList<>();
    /**
     * Taken from the MallBean; it stays 0 until setUiBeforShow runs with a bean set.
     */
    public long price = 0;
    /**
     * Passed through unchanged to onConfirm.
     */
    public int type = 0;
    public String targetName = "";
    public CountdownTextView countdownView;
    public CountDownTimer timer;
    public ImageView hotHint;
    public TextView giftName;
    public TextView discountRemainingTitle;
    public TextView discountRemaining;
    public TextView quantityView;
    public TextView totalMasonryView;

    public GiftPackDialog2(Context context, boolean giveAway, int type, String targetName) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.giveAway = giveAway;
        this.type = type;
        this.targetName = targetName;
    }

    private void initRecyclerView() {
        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean>(mContext, R.layout.layout_mall_gift_pack_item, giftList) {
            @Override
            public void convert(ViewHolder viewHolder, EmoticonsConfBean.EmoticonsConfListBean item, int position) {
                ImageView giftIconImageView = (ImageView) viewHolder.getView(io.rong.sight.R.id.iv_gift);
                StrokeTextView countTextView = (StrokeTextView) viewHolder.getView(R.id.stv_number);
                GlideImageLoad.loadNormalPicture(mContext, item.getIcon(), giftIconImageView);
                // The count gets an x prefix; for example, a count of 5 reads x5.
                countTextView.setText("x" + item.getCnt());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initView(View inflate) {
        inflate.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        inflate.findViewById(io.rong.imkit.R.id.tv_no).setOnClickListener(this);
        titleView = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_title);

        // Gifting formats targetName into the title; a purchase uses a fixed string.
        String text = giveAway ? mContext.getString(io.rong.imkit.R.string.confirm_to_gift_the_following_items_to_s, targetName) : mContext.getString(R.string.are_you_sure_to_purchase_the_following_items);
        titleView.setText(text);
        yesButton = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_yes);
        yesButton.setText(mContext.getString(giveAway ? R.string.give_away : io.rong.imkit.R.string.purchase));
        yesButton.setOnClickListener(this);
        recyclerView = (RecyclerView) inflate.findViewById(io.rong.sight.R.id.recyclerview);

        hotHint = (ImageView) inflate.findViewById(io.rong.imkit.R.id.iv_hot_hint);
        giftName = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_gift_name);
        discountRemainingTitle = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_discount_remaining_title);
        discountRemaining = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_discount_remaining);
        countdownView =  inflate.findViewById(io.rong.imkit.R.id.ctv_countdown);
        quantityView = (TextView) inflate.findViewById(R.id.tv_quantity);
        totalMasonryView = (TextView) inflate.findViewById(io.rong.imkit.R.id.tv_total_masonry);
        // The adapter needs recyclerView, which is found above, so this call must stay last.
        initRecyclerView();
    }

    /**
     * millis is the remaining time in milliseconds; onTick is empty because only the end matters.
     */
    private void startTimer(long millis){
        countdownView.setTime(millis);
        countdownView.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                // On expiry the offer is over: an event asks the mall list to refresh, and the
                // dialog closes.
                EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UPDATE_MALL_LIST_DATA));
                dismiss();
            }
        });
        countdownView.start();
    }

    private void stopTimer(){
        // The null check covers dismissing before the content was created.
        if (countdownView != null)countdownView.reset();
    }

    /**
     * Must be called before the dialog is shown, because setUiBeforShow does nothing when mallBean
     * is null; it returns this so calls can be chained.
     */
    public GiftPackDialog2 setMallBean(MallBean mallBean) {
        this.mallBean = mallBean;
        return this;
    }

    public GiftPackDialog2 setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every close path, including confirm and the countdown's own onFinish.
        stopTimer();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == io.rong.imkit.R.id.iv_close || id == io.rong.imkit.R.id.tv_no) {
            dismiss();
        } else if (id == io.rong.imkit.R.id.tv_yes) {
            if (null != listener) {
                // goodsId and price are the values stored by setUiBeforShow; both are 0 if no bean
                // was set.
                listener.onConfirm(goodsId, price, type);
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_mall_gift_pack_second, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Uses views found in initView, so it must run after onCreateView.
        if (mallBean != null) {
            goodsId = mallBean.getId();
            // Cleared first so that showing the same dialog again does not duplicate items.
            giftList.clear();
            Map<String, Integer> propsmap = mallBean.getPropsmap();
            if (propsmap != null) {
                Set<String> keySet = propsmap.keySet();
                // Items appear in the map's own key order.
                for (String s : keySet) {
                    try {
                        // A key whose lookup, count unboxing or setCnt throws is skipped, and the
                        // fill goes on with the rest.
                        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, s);
                        int addNum = propsmap.get(s);
                        emoticonsConfListBean.setCnt(addNum);
                        giftList.add(emoticonsConfListBean);
                    } catch (Exception e) {
                        // skip props that cannot be resolved
                    }
                }
            }
            String name = mallBean.getName();
            // The pack name falls back to the first item's name when the bean's name is empty.
            if (giftList != null && !giftList.isEmpty()){
                EmoticonsConfBean.EmoticonsConfListBean bean = giftList.get(0);
                if (bean != null && TextUtils.isEmpty(name)){
                    name = bean.getName();
                }
            }
            giftName.setText(name);
            String tag = mallBean.getTag();
            // The tag is an image source: an empty tag hides the hint, otherwise the image loads
            // and the hint shows.
            if (TextUtils.isEmpty(tag)){
                CommonHelper.setViewVisibility(hotHint, View.GONE);
            }else {
                GlideImageLoad.loadNormalPicture(mContext, tag, hotHint);
                CommonHelper.setViewVisibility(hotHint, View.VISIBLE);
            }
            // Divided down to seconds before comparing, so end_time is handled as epoch seconds.
            long currentTime = System.currentTimeMillis() / 1000;
            long beginTime = mallBean.getBegin_time();
            long endTime = mallBean.getEnd_time();
            long remaining = endTime - currentTime;
            CommonHelper.setViewVisibility(discountRemainingTitle, View.INVISIBLE);
            // More than 86400 s left shows whole days (200000 s gives 2). From 1 s to 86400 s
            // shows a live countdown (3600 s starts at 3600000 ms). At 0 or below, the title stays
            // invisible and the other two views keep their layout visibility.
            if (remaining > 24 * 60 * 60){
                long day = remaining / (24 * 60 * 60);
                discountRemaining.setText(mContext.getString(io.rong.imkit.R.string.s_days, String.valueOf(day)));
                CommonHelper.setViewVisibility(discountRemaining, View.VISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.INVISIBLE);
                CommonHelper.setViewVisibility(discountRemainingTitle, View.VISIBLE);
            }else if (remaining > 0){
                CommonHelper.setViewVisibility(discountRemaining, View.INVISIBLE);
                CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                CommonHelper.setViewVisibility(discountRemainingTitle, View.VISIBLE);
                startTimer(remaining * 1000);
            }
            // Shown as a plain number with no formatting.
            price = mallBean.getPrice();
            totalMasonryView.setText(String.valueOf(price));
        }
    }

    public void showDimBehindDisable() {
        // Turns off the dim behind the window, then shows the dialog.
        dimEnabled(false);
        super.show();
    }

    public interface OnConfirmListener {
        void onConfirm(int goodsId, long price, int type);
    }
}
