/*
 * Builds a confirmation dialog for giving a prop or gift: the caller picks a constructor, passes
 * the gift bean and recipient name through setContent, then shows it. Views are inflated and wired
 * in onCreateView and filled from the bean and the saved prop config in setUiBeforShow, which the
 * base dialog runs on show. The plus and minus buttons change gift_number and recompute the
 * diamond total from propDiamond, which setUiBeforShow fills. The confirm button calls the
 * registered OnClickListener and then dismisses.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

public class SendInteractiveGiftDialog extends BaseDialog<SendInteractiveGiftDialog> implements View.OnClickListener {
    private final Context context;
    private TextView tv_title;
    private ImageView iv_close;
    private ImageView iv_exclusive;
    private ImageView iv_limit_time;
    private FrameLayout fl_two_vouchers;
    private ShapeableImageView iv_vouchers1, iv_vouchers2;
    private ShapeableImageView iv_voucher;
    private TextView tv_name;
    private TextView tv_desc;
    private ImageView ivMinus;
    private LinearLayout ll_number;
    private TextView tv_number;
    private ImageView ivAdd;
    private LinearLayout ll_exclusive;
    private TextView tv_exclusive_username;
    private LinearLayout ll_limit_time;
    private CountdownView cv_countdownView;
    private LinearLayout ll_yongyou;
    private TextView tv_yongyou_number;
    private LinearLayout ll_total;
    private TextView tv_total_masonry;
    private TextView tv_no;
    private TextView tv_yes;
    private int gift_number = 1;        //默认没数是1
    /**
     * Diamond price of one item; stays 0 unless setUiBeforShow reaches the branch where the bean's
     * cnt is 0 or less.
     */
    private int propDiamond = 0;
    private EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean;
    /**
     * Copied from the bean's id in setContent and used both to look up the prop config and to
     * choose the icon branch in setOperator.
     */
    private int giftID;
    private String giverName;
    /**
     * When non-empty this replaces the default title text and also hides the quantity row in
     * onCreateView.
     */
    private String title;
    /**
     * When true, onCreateView shows the lock icon and tv_know button in place of the send row.
     */
    private boolean isShowLock = false;


    /**
     * The count never drops below 1 but has no upper bound. The total is price times count: with
     * propDiamond 10, pressing add from 2 gives 3 and a total of 30.
     */
    private void setGitNumber(boolean isAdd) {
        if (isAdd) {
            gift_number++;
        } else {
            if (gift_number == 1) return;
            gift_number--;
        }
        tv_number.setText(String.valueOf(gift_number));
        tv_total_masonry.setText(String.valueOf(propDiamond * gift_number));
    }

    /**
     * Known prop IDs get a built-in icon and string resource, case 1011 leaves both views
     * untouched and returns an empty string, and every other ID takes its icon and name from the
     * config bean. The name is also returned, though the caller here ignores it.
     */
    private String setOperator(ImageView view, TextView title_textview, int propID, EmoticonsConfBean.EmoticonsConfListBean propConfById) {
        String name = "";
        switch (propID) {
            case 1001: //钻石
                view.setImageResource(R.mipmap.icon_diamond3);
                name = context.getString(R.string.txt_masonry);
                title_textview.setText(name);
                break;
            case 1002: //互动币
                view.setImageResource(R.mipmap.icon_interaction);
                name = context.getString(R.string.txt_interactive_currency);
                title_textview.setText(name);
                break;
            case 1004: //用户经验值
                view.setImageResource(R.mipmap.icon_experience);
                name = context.getString(R.string.txt_user_experience_value);
                title_textview.setText(name);
                break;
            case 1005: //主播经验值
                view.setImageResource(R.mipmap.icon_experience);
                name = context.getString(R.string.txt_blogger_experience_value);
                title_textview.setText(name);
                break;
            case 1011:
                break;
            default:  //显示 图标，名称
                // propConfById comes from the saved config lookup and may not hold this ID, so the
                // icon and name depend on what SaveJsonUtil returns for it.
                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(propConfById), view);
                // 名称
                name = SaveJsonUtil.getPropNameByBean(propConfById);
                title_textview.setText(name);
                break;
        }
        return name;
    }


    @Override
    public void onClick(View v) {
        // Cancel, close and tv_know only dismiss, confirm notifies the listener before dismissing,
        // and the two stepper buttons keep the dialog open.
        int id = v.getId();
        if (id == R.id.tv_no
                || id == R.id.iv_close    //关闭礼物界面
                || id == R.id.tv_know) {  //提示界面不再显示
            dismiss();
        } else if (id == R.id.tv_yes) { //确认发送
            // Without a registered listener, confirm behaves like cancel.
            if (clickListener != null) {
                clickListener.onSendClick();
            }
            dismiss();
        } else if (id == R.id.iv_minus) { //减
            setGitNumber(false);
        } else if (id == R.id.iv_add) {  //添加
            setGitNumber(true);
        }
    }

    @Override
    public View onCreateView() {
        // Called by the base dialog before setUiBeforShow, so title and isShowLock must already be
        // set, which only the constructors do.
        View inflate = View.inflate(mContext, R.layout.dialog_send_interactive_gift, null);
        tv_title = inflate.findViewById(R.id.tv_title);
        iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_exclusive = inflate.findViewById(R.id.iv_exclusive);
        iv_limit_time = inflate.findViewById(R.id.iv_limit_time);
        fl_two_vouchers = inflate.findViewById(R.id.fl_two_vouchers);
        iv_vouchers1 = inflate.findViewById(R.id.iv_vouchers1);
        iv_vouchers2 = inflate.findViewById(R.id.iv_vouchers2);
        iv_voucher = inflate.findViewById(R.id.iv_voucher);
        tv_name = inflate.findViewById(R.id.tv_name);
        tv_desc = inflate.findViewById(R.id.tv_desc);
        ivMinus = inflate.findViewById(R.id.iv_minus);
        ivMinus.setOnClickListener(this);
        ll_number = inflate.findViewById(R.id.ll_number);
        // A custom title hides the quantity stepper, so a titled dialog sends the default count of
        // 1.
        CommonHelper.setViewVisibility(ll_number, TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        tv_number = inflate.findViewById(R.id.tv_number);
        ivAdd = inflate.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        ll_exclusive = inflate.findViewById(R.id.ll_exclusive);
        tv_exclusive_username = inflate.findViewById(R.id.tv_exclusive_username);
        ll_limit_time = inflate.findViewById(R.id.ll_limit_time);
        cv_countdownView = inflate.findViewById(R.id.cv_countdownView);
        ll_yongyou = inflate.findViewById(R.id.ll_yongyou);
        tv_yongyou_number = inflate.findViewById(R.id.tv_yongyou_number);
        ll_total = inflate.findViewById(R.id.ll_total);
        tv_total_masonry = inflate.findViewById(R.id.tv_total_masonry);
        tv_no = inflate.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        tv_yes = inflate.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);
        ImageView ivLock = inflate.findViewById(R.id.iv_lock);
        LinearLayout ll_send = inflate.findViewById(R.id.ll_send);
        TextView tvKnow = inflate.findViewById(R.id.tv_know);
        tvKnow.setOnClickListener(this);

        // The lock mode swaps the send row for a single tv_know button that only dismisses.
        CommonHelper.setViewVisibility(ivLock, isShowLock ? View.VISIBLE : View.GONE);
        CommonHelper.setViewVisibility(ll_send, isShowLock ? View.GONE : View.VISIBLE);
        CommonHelper.setViewVisibility(tvKnow, isShowLock ? View.VISIBLE : View.GONE);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Without setContent nothing is filled and the views keep their layout defaults.
        if (emoticonsConfListBean != null) {
            // With an empty title the text is a format string filled with giverName.
            tv_title.setText(TextUtils.isEmpty(title)? context.getString(R.string.are_you_sure_send_good_to_s, giverName) : title);        //“确认赠送给XXX礼物”
            //1、专属
            CommonHelper.setViewVisibility(iv_exclusive, (!TextUtils.isEmpty(emoticonsConfListBean.getTousername())) ? View.VISIBLE : View.GONE);
//        2、限时
            CommonHelper.setViewVisibility(iv_limit_time, (emoticonsConfListBean.getExpire_time() > 0) ? View.VISIBLE : View.GONE);
//        两个图标控制
            CommonHelper.setViewVisibility(fl_two_vouchers, View.GONE);
//        道具
            CommonHelper.setViewVisibility(iv_voucher, View.VISIBLE);
            //设置道具名称
            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(mContext, giftID);
            setOperator(iv_voucher, tv_name, giftID, propConfById);
            //道具描述
            tv_desc.setText(SaveJsonUtil.getPropDescByBean(propConfById));

            //赠送数量
            tv_number.setText(String.valueOf(gift_number));
//        专属人，隐藏
            CommonHelper.setViewVisibility(ll_exclusive, !TextUtils.isEmpty(emoticonsConfListBean.getTousername()) ? View.VISIBLE : (emoticonsConfListBean.getExpire_time() > 0) ? View.INVISIBLE : View.GONE);
            tv_exclusive_username.setText(emoticonsConfListBean.getTousername());
//        限时操作
            CommonHelper.setViewVisibility(ll_limit_time, emoticonsConfListBean.getExpire_time() > 0 ? View.VISIBLE : View.GONE);
            //过期时间设置
            long long_deadline = emoticonsConfListBean.getExpire_time();
            long_deadline = long_deadline * 1000l;
            long long_local = System.currentTimeMillis();
            long daojishi = long_deadline - long_local;
            // The countdown is started even when expire_time is 0, in which case its row is
            // already GONE.
            cv_countdownView.start(daojishi);//倒计时多长时间
            // A positive cnt shows how many the user owns instead of a price, and propDiamond
            // stays 0.
            if (emoticonsConfListBean.getCnt() > 0) {
                CommonHelper.setViewVisibility(ll_yongyou, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_total, View.GONE);
                tv_yongyou_number.setText(String.valueOf(emoticonsConfListBean.getCnt()));

            } else {
                CommonHelper.setViewVisibility(ll_total, View.VISIBLE);
                CommonHelper.setViewVisibility(ll_yongyou, View.GONE);
//钻石总数 = 钻石价值(diamond)*送礼数量

                //得到数据整个对象，拿到 diamond 值
                propDiamond = SaveJsonUtil.getPropDiamondByBean(propConfById);
                // Shows price times the current count, for example 50 × 1 = 50 on first show.
                tv_total_masonry.setText(String.valueOf(propDiamond * gift_number));

            }
        }
    }


    private OnClickListener clickListener;

    public interface OnClickListener {
        /**
         * 确定发送
         */
        void onSendClick();
    }

    /**
     * Turns off the dim behind the window before showing, because the dim setting is read when the
     * dialog is shown.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }


    /**
     * Returns this so the call can be chained with setContent before show.
     */
    public SendInteractiveGiftDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Every constructor makes the dialog cancelable by back press and by touching outside it.
     */
    public SendInteractiveGiftDialog(Context context, String title) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.title = title;
    }
    public SendInteractiveGiftDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }
    public SendInteractiveGiftDialog(Context context, boolean isShowLock) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.isShowLock = isShowLock;
    }
    /**
     * The bean must not be null, because getId is called on it at once. Call this before show so
     * setUiBeforShow has data.
     */
    public SendInteractiveGiftDialog setContent(EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean, String giverName) {
        this.emoticonsConfListBean = emoticonsConfListBean;
        giftID = emoticonsConfListBean.getId();
        this.giverName = giverName;
        return this;
    }


}
