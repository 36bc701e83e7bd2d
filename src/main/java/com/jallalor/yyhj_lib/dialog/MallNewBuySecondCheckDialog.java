/*
 * Shows a confirmation dialog for buying a mall pack, or for gifting it to a named user. Once the
 * caller has chained the setters, onCreateView binds the views and sets gift-or-buy wording, and
 * setUiBeforShow fills in the prop icons, names, quantity and total. setUiBeforShow also picks hot
 * or normal styling from the pack's discount window and shows how long the discount has left. When
 * less than a day remains, a countdown runs; when it finishes, it posts a mall-list update event
 * and closes the dialog. Confirm passes the pack id, quantity and total to the listener. Every
 * dismissal resets the countdown.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.miretix.widgetlib.widget.CountdownTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MallNewBuySecondCheckDialog extends BaseDialog<MallNewBuySecondCheckDialog> implements View.OnClickListener {


    private OnClickListener onClickListener;
    private ImageView iv_close;
    private ImageView iv_exclusive;
    private ImageView iv_hot_hint;//热门标识
    private TextView tv_title;
    private ShapeableImageView iv_voucher;
    private ShapeableImageView iv_vouchers1;
    private ShapeableImageView iv_vouchers2;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_number1;
    private TextView tv_number2;
    private TextView tv_number_title;
    private TextView tv_discount_remaining;//折扣剩余
    private TextView tv_discount_remaining_title;//折扣剩余
    /**
     * Live countdown used when the discount ends within a day; started by startTimer and reset by
     * stopTimer.
     */
    private CountdownTextView ctv_countdown;
    private TextView tv_total_masonry;
    private TextView tv_no, tv_yes;
    private MallBean mallBean;

    private int gem = 20;
    private int id;
    private int number = 1;
    /**
     * Total cost passed to the listener; set in setUiBeforShow, so it is 0 until that runs.
     */
    private long payment_diamond = 0;
    private Context context;
    private FrameLayout fl_two_vouchers;

    /**
     * When true, the title and confirm button use gifting wording, and to_name fills the title's
     * placeholder.
     */
    private boolean isSend = false;
    private String to_name = "";

    private FrameLayout fll_vouchers;
    /**
     * Obtained in onCreateView and read in setUiBeforShow to decide whether the per-prop count
     * labels appear.
     */
    private SharedManager sharedManager;

    public MallNewBuySecondCheckDialog(Context context, boolean isSend, String to_name) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.isSend = isSend;
        this.to_name = to_name;
    }

    public interface OnClickListener {
        /**
         * payment_diamond is the unit price times quantity computed in setUiBeforShow.
         */
        void onOkClick(int id, int number, long payment_diamond);
    }

    // 设置按钮的点击事件
    public MallNewBuySecondCheckDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public MallNewBuySecondCheckDialog setMallBean(MallBean mallBean) {
        this.mallBean = mallBean;
        return this;
    }

    /**
     * 设置数量
     */
    public MallNewBuySecondCheckDialog setNumber(int number) {
        this.number = number;
        return this;
    }

    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs on every dismissal, including the one made from the countdown's onFinish.
        stopTimer();//取消掉计时器
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        } else if (id == R.id.tv_no) {
            this.dismiss();
        } else if (id == R.id.tv_yes) {
            if (onClickListener != null) {
                // Passes the pack id, quantity and computed total; the listener runs before the
                // dialog closes.
                onClickListener.onOkClick(this.id, number, payment_diamond);
            }
            this.dismiss();
        }
    }


    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_mall_new_buy_second_check, null);
        // Fetched here, so setUiBeforShow depends on onCreateView having run first.
        sharedManager = SharedManager.getInstance(context);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(isSend ? mContext.getString(R.string.confirm_to_gift_the_following_items_to_s, to_name) : mContext.getString(R.string.are_you_sure_buy_goods));

        fll_vouchers = (FrameLayout) view.findViewById(R.id.fll_vouchers);

        iv_exclusive = (ImageView) view.findViewById(R.id.iv_exclusive);
        iv_hot_hint = (ImageView) view.findViewById(R.id.iv_hot_hint);

        fl_two_vouchers = (FrameLayout) view.findViewById(R.id.fl_two_vouchers);

        iv_vouchers1 = (ShapeableImageView) view.findViewById(R.id.iv_vouchers1);
        iv_vouchers2 = (ShapeableImageView) view.findViewById(R.id.iv_vouchers2);
        iv_voucher = (ShapeableImageView) view.findViewById(R.id.iv_voucher);
        tv_name = (TextView) view.findViewById(R.id.tv_name);

        tv_number_title = (TextView) view.findViewById(R.id.tv_number_title);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_number1 = (TextView) view.findViewById(R.id.tv_number1);
        tv_number2 = (TextView) view.findViewById(R.id.tv_number2);

        tv_discount_remaining_title = (TextView) view.findViewById(R.id.tv_discount_remaining_title);
        tv_discount_remaining = (TextView) view.findViewById(R.id.tv_discount_remaining);
        ctv_countdown = (CountdownTextView) view.findViewById(R.id.ctv_countdown);

        tv_total_masonry = (TextView) view.findViewById(R.id.tv_total_masonry);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);
        // Confirm reads "give as a gift" when isSend is true and "purchase" otherwise.
        tv_yes.setText(mContext.getString(isSend ? R.string.give_as_a_gift : R.string.purchase));
        return view;
    }


    @Override
    public void setUiBeforShow() {
        if (mallBean != null) {
            id = mallBean.getId();
            gem = mallBean.getCnt();
            if (mallBean.getPropsmap() != null) {
                //判断多个还是单个
                if (mallBean.getPropsmap().size() == 1) {
                    CommonHelper.setViewVisibility(fl_two_vouchers, View.GONE);
                    CommonHelper.setViewVisibility(iv_voucher, View.VISIBLE);
                    Set<String> set = mallBean.getPropsmap().keySet();
                    for (String key : set) {
                        int id = TypeConversionUtil.stringToInteger(key);
                        EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, id);
                        int bind = SaveJsonUtil.getPropBindByBean(propBean);
                        CommonHelper.setViewVisibility(iv_exclusive, bind == 1 ? View.VISIBLE : View.GONE);
                        //设置道具名称+数量以及图片
                        String name = setOperator(iv_voucher, tv_name, propBean);
                        // This count for the current prop shadows the quantity field, which is
                        // still used for tv_number and the total.
                        int number = mallBean.getPropsmap().get(key);
                        // The extra count labels appear only when the stored blogger flag is 1 and
                        // the pack is a diamond exchange; for example, a count of 10 shows x10 on
                        // both.
                        if (sharedManager.getIsBlogger() == 1 && mallBean.isDiamondExchange()) {
                            tv_number1.setText("x" + number);
                            tv_number2.setText("x" + number);
                            CommonHelper.setViewVisibility(tv_number1, View.VISIBLE);
                            CommonHelper.setViewVisibility(tv_number2, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(tv_number1, View.GONE);
                            CommonHelper.setViewVisibility(tv_number2, View.GONE);
                        }
                    }
                } else {
                    CommonHelper.setViewVisibility(fl_two_vouchers, View.VISIBLE);
                    CommonHelper.setViewVisibility(iv_voucher, View.GONE);
                    Set<String> set = mallBean.getPropsmap().keySet();
                    int i = 0;
                    String name = "";
                    // The map's key order decides which prop fills iv_vouchers1; every later prop
                    // writes iv_vouchers2 in turn.
                    for (String key : set) {
                        int id = TypeConversionUtil.stringToInteger(key);
                        EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, id);
                        if (i == 0) {
                            //设置道具名称+数量以及图片
                            name = name + setOperator(iv_vouchers1, tv_name, propBean);
                            int bind = SaveJsonUtil.getPropBindByBean(propBean);
                            CommonHelper.setViewVisibility(iv_exclusive, bind == 1 ? View.VISIBLE : View.GONE);
                            i++;
                        } else {
                            // Each setOperator call returns the pack name when it is set, so the
                            // joined text only lists the distinct prop names when the pack name is
                            // empty, and then the final setText below shows it.
                            name += "；";
                            //设置道具名称+数量以及图片
                            name = name + setOperator(iv_vouchers2, tv_name, propBean);
                        }
                    }
                    if (!TextUtils.isEmpty(mallBean.getName())) {
                        tv_name.setText(mallBean.getName());
                    } else {
                        tv_name.setText(name);
                    }

                }
            } else {
                CommonHelper.setViewVisibility(fl_two_vouchers, View.GONE);
                CommonHelper.setViewVisibility(iv_voucher, View.GONE);
            }
            tv_number.setText(String.valueOf(number));
            // currentTimeMillis divided by 1000 gives seconds, so the begin and end times are
            // compared as second counts.
            long curTime = System.currentTimeMillis() / 1000;//系统当前时间
            long beginTime = mallBean.getBegin_time();//这个是优惠开始时间
            long endTime = mallBean.getEnd_time();//这个是优惠结束时间
            long offset = endTime - curTime;
            boolean isHot = false;//是否是热门折扣
            // The discount is hot only strictly between the begin and end times.
            if (curTime > beginTime && curTime < endTime) {
                isHot = true;
            }
            // Once the end time has passed, these views stay hidden, because neither branch below
            // runs.
            CommonHelper.setViewVisibility(tv_discount_remaining_title, isHot ? View.VISIBLE : View.GONE);
            CommonHelper.setViewVisibility(tv_discount_remaining, isHot ? View.VISIBLE : View.GONE);
            CommonHelper.setViewVisibility(ctv_countdown, isHot ? View.VISIBLE : View.GONE);
            // More than a day left shows whole days; for example, an offset of 200000 shows 2.
            // INVISIBLE keeps the countdown's layout space.
            if (offset > 86400) {
                long day = offset / 86400; //先计算总的天数
                tv_discount_remaining.setText(mContext.getString(R.string.s_days, String.valueOf(day)));//转换天数
                CommonHelper.setViewVisibility(tv_discount_remaining, View.VISIBLE);
                CommonHelper.setViewVisibility(ctv_countdown, View.INVISIBLE);
                CommonHelper.setViewVisibility(tv_discount_remaining_title, View.VISIBLE);
            } else if (offset > 0) {
                CommonHelper.setViewVisibility(tv_discount_remaining, View.INVISIBLE);
                CommonHelper.setViewVisibility(ctv_countdown, View.VISIBLE);
                CommonHelper.setViewVisibility(tv_discount_remaining_title, View.VISIBLE);
                // For example, an offset of 3600 seconds starts a 3600000 ms countdown.
                startTimer(offset * 1000);//秒->毫秒
            }
            if (mallBean.getType() == 1) {
                //钻石
                tv_total_masonry.setCompoundDrawablesWithIntrinsicBounds(isHot ? R.mipmap.icon_hot_diamond : R.mipmap.icon_normal_diamond, 0, 0, 0);
            } else {
                //互动币
                tv_total_masonry.setCompoundDrawablesWithIntrinsicBounds(isHot ? R.mipmap.ic_interaction : R.mipmap.ic_interaction_normal, 0, 0, 0);
            }
            // gem * number is multiplied as int and then widened to long; for example, cnt 50 and
            // number 4 give 200.
            payment_diamond = gem * number;
            tv_total_masonry.setText(String.valueOf(payment_diamond));
            // The text colors, pack background and both buttons switch between hot and normal
            // resource variants.
            tv_total_masonry.setTextColor(this.mContext.getColor(isHot ? R.color.color_a88900 : R.color.color_5768d2));
            tv_title.setTextColor(this.mContext.getColor(isHot ? R.color.color_a88900 : R.color.color_5768d2));
            fll_vouchers.setBackgroundResource(isHot ? R.mipmap.mall_gift_hot_bg : R.mipmap.mall_gift_normal_bg);
            tv_number_title.setTextColor(this.mContext.getColor(isHot ? R.color.color_a88900 : R.color.color_5768d2));
            tv_number.setTextColor(this.mContext.getColor(isHot ? R.color.color_a88900 : R.color.color_5768d2));
            tv_no.setBackgroundResource(isHot ? R.drawable.shape_50a88900_30radius_bg : R.drawable.shape_505768d2_30radius_bg);
            tv_yes.setBackgroundResource(isHot ? R.drawable.shape_a88900_100radius_bg : R.drawable.shape_5768d2_100radius_bg);
            // The tag holds an image URL for the hot badge; an empty tag hides the badge.
            String hotUrl = mallBean.getTag();
            if (TextUtils.isEmpty(hotUrl)) {
                CommonHelper.setViewVisibility(iv_hot_hint, View.GONE);
            } else {
                GlideImageLoad.loadNormalPicture(this.mContext, hotUrl, iv_hot_hint);
                CommonHelper.setViewVisibility(iv_hot_hint, View.VISIBLE);
            }
        }
    }

    /**
     * 设置道具名称+数量以及图片
     */
    private String setOperator(ImageView iv_vouchers, TextView tv_name, EmoticonsConfBean.EmoticonsConfListBean propBean) {
        // The name falls back from the pack name to the prop config name. The icon falls back from
        // the pack image to the prop config icon, then to a built-in icon. Only a non-empty URL is
        // loaded through Glide.
        String name = "";
        if (mallBean != null) {
            name = mallBean.getName();
            if (TextUtils.isEmpty(name)) {
                name = propBean.getName();
            }
            tv_name.setText(name);
            // A non-empty pack image is used for every voucher view, so in the two-prop layout
            // both icons show the same picture.
            String iconUrl = mallBean.getImage();
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = propBean.getIcon();
                if (TextUtils.isEmpty(iconUrl)) {
                    // This last fallback uses the first key of the whole map, not the prop being
                    // drawn, so both views in the two-prop layout can get the first prop's
                    // built-in icon.
                    Map<String, Integer> propsmap = mallBean.getPropsmap();
                    if (propsmap != null && propsmap.size() > 0) {
                        Set<String> strings = propsmap.keySet();
                        //将set转换成list类型便于操作
                        List<String> currencyLists = new ArrayList<>();
                        if (strings.size() > 0) {
                            for (String str : strings) {
                                currencyLists.add(str);
                            }
                        }
                        //设置默认图片，显示第一个类型的图片
                        if (currencyLists.size() > 0) {
                            // After a built-in icon is set, iconUrl stays empty, so no Glide load
                            // follows.
                            this.setOperator(currencyLists.get(0), iv_vouchers);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(iconUrl)) {
                GlideImageLoad.loadFitCenterImage(this.mContext, iconUrl, iv_vouchers);
            }

        }
        return name;
    }

    /*
     * 设置默认图片，显示第一个类型的图片
     * */
    private void setOperator(String type, ImageView iv_vouchers) {
        // Keys 1001, 1002, 1004 and 1005 get built-in icons, with the last two sharing the
        // experience icon; other keys leave the view's image as it is.
        switch (type) {
            case "1001"://钻石
                iv_vouchers.setImageResource(R.mipmap.icon_diamond3);
                break;
            case "1002"://互动币
                iv_vouchers.setImageResource(R.mipmap.icon_interaction);
                break;
            case "1004"://用户经验值
                iv_vouchers.setImageResource(R.mipmap.icon_experience);
                break;
            case "1005"://主播经验值
                iv_vouchers.setImageResource(R.mipmap.icon_experience);
                break;
            default:
                break;
        }
    }


    /**
     * 初始化计时器
     */
    private void startTimer(long offset) {
        // The offset arrives in milliseconds, already converted from seconds by the caller.
        ctv_countdown.setTime(offset);
        ctv_countdown.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // When the countdown ends, posts an UPDATE_MALL_LIST_DATA event through EventBus
                // and then closes the dialog.
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_MALL_LIST_DATA));
                MallNewBuySecondCheckDialog.this.dismiss();
            }
        });
        ctv_countdown.start();
    }

    /**
     * 取消定时器
     */
    private void stopTimer() {
        // The view is null until onCreateView has bound it, which is why dismiss can call this
        // safely before then.
        if (ctv_countdown != null) {
            ctv_countdown.reset();
        }
    }
}
