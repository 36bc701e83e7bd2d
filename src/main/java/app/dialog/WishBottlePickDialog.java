/*
 * Shows the result of fishing a drift bottle and routes the user's choice back through
 * PickListener. With no bottle it shows a random empty catch and offers another try. With a bottle
 * it shows either a fate bottle that can be opened or a diamond prize, and starts a 60-second
 * countdown. The picked flag makes sure onThrowBack is sent at most once, whether the close button
 * or the countdown's end comes first. Open and another-try actions report to the listener and then
 * dismiss.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.WishBottlePickBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.StrokeTextView;

import java.util.Random;

public class WishBottlePickDialog extends BaseDialog<WishBottlePickDialog> implements View.OnClickListener {
    public PickListener listener;
    public WishBottlePickBean bottle;
    public TextView enTimeView;
    public TextView zhTimeView;
    public CountdownView countdownView;
    /**
     * Parallel to pickTexts: the same random index selects both the picture and its name, so both
     * arrays must keep the same length and order.
     */
    public static final int[] pickIcons = {R.mipmap.icon_lao_dao_startfish_dialog,
            R.mipmap.icon_lao_dao_seahorse_dialog, R.mipmap.icon_lao_dao_crab_dialog, R.mipmap.icon_lao_dao_buoy_dialog};
    public static final int[] pickTexts = {R.string.startfish, R.string.seahorse, R.string.crab, R.string.buoy};
    /**
     * Set once the bottle has been reported as thrown back, so neither the close button nor the
     * countdown end sends a second onThrowBack.
     */
    public boolean picked = false;


    /**
     * Back and outside touches are disabled, so the dialog closes only through its buttons or the
     * countdown.
     */
    public WishBottlePickDialog(Context context, WishBottlePickBean bottle, PickListener listener) {
        super(context, true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.bottle = bottle;
        this.listener = listener;
    }

    /**
     * show is called while the view is built. onThrowBack receives the bottle's pick id,
     * onOpenBottle receives the countdown's remaining seconds, and onGetAnother asks for a new
     * catch.
     */
    public interface PickListener {
        void show();

        void onThrowBack(int roomId);

        void onOpenBottle(WishBottlePickBean bottle, int remain);

        void onGetAnother();
    }


    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.dialog_lao_dao_bottle, null);
        View iv_close = contentView.findViewById(io.rong.imkit.R.id.iv_close);
        iv_close.setOnClickListener(this);
        TextView tv_title = contentView.findViewById(io.rong.imkit.R.id.tv_title);
        // Reset each time the view is built, so a rebuilt view can report a throw-back again.
        picked = false;
        ImageView iv_bg = contentView.findViewById(R.id.iv_bg);
        ImageView iv_bottle = contentView.findViewById(R.id.iv_lao_dao_bottle);
        TextView tv_drift_bottle = contentView.findViewById(R.id.tv_caught_a_drift_bottle);
        TextView tv_get_another_one = contentView.findViewById(R.id.tv_get_another_one);
        tv_get_another_one.setOnClickListener(this);
        StrokeTextView stv_open_it_and_look = contentView.findViewById(R.id.stv_open_it_and_take_a_look);
        stv_open_it_and_look.setOnClickListener(this);
        enTimeView = contentView.findViewById(R.id.tv_en_time);
        zhTimeView = contentView.findViewById(R.id.tv_zh_time);
        countdownView = contentView.findViewById(R.id.cdv_after_s_second);
        // Called without a null check, so a listener is required here.
        listener.show();
        // No bottle means an empty catch: only the another-try text is shown, with no open button,
        // countdown or title.
        if (bottle == null) {
            // Example: nextInt(4) returning 2 shows the crab picture and inserts the crab string
            // into the caught message.
            int iconIndex = new Random().nextInt(pickIcons.length);
            iv_bottle.setImageResource(pickIcons[iconIndex]);
            tv_drift_bottle.setText(mContext.getString(R.string.caught_a_drift_s, mContext.getString(pickTexts[iconIndex])));
            CommonHelper.setViewVisibility(tv_get_another_one, View.VISIBLE);
            CommonHelper.setViewVisibility(stv_open_it_and_look, View.GONE);
            CommonHelper.setViewVisibility(countdownView, View.GONE);
            CommonHelper.setViewVisibility(tv_title,View.GONE);
            CommonHelper.setViewVisibility(iv_bg,View.GONE);
        } else {
            // Prize type 1 is the openable fate bottle; any other type is treated as a diamond
            // amount given by prize_value.
            int type = bottle.getPrize_type();
            int number = bottle.getPrize_value();
            if (type == 1) {
                CommonHelper.setViewVisibility(tv_title,View.GONE);
                CommonHelper.setViewVisibility(iv_bg,View.GONE);
                iv_bottle.setImageResource(R.mipmap.icon_lao_dao_bottle_dialog);
                tv_drift_bottle.setText(mContext.getString(R.string.caught_a_drift_s, mContext.getString(R.string.fate_drift_bottle)));
                stv_open_it_and_look.setText(mContext.getString(R.string.open_it_and_take_a_look));
            } else {
                CommonHelper.setViewVisibility(tv_title,View.GONE);
                CommonHelper.setViewVisibility(iv_bg,View.GONE);
                // A value of 100 shows the bag, 500 shows the chest plus the title and background,
                // and any other value such as 50 shows the plain diamond icon.
                if (number == 100) {
                    iv_bottle.setImageResource(R.mipmap.icon_lao_dao_treasure_bag_dialog);
                }else if (number == 500) {
                    CommonHelper.setViewVisibility(tv_title,View.VISIBLE);
                    CommonHelper.setViewVisibility(iv_bg,View.VISIBLE);
                    iv_bottle.setImageResource(R.mipmap.icon_lao_dao_treasure_chest_dialog);
                } else {
                    iv_bottle.setImageResource(R.mipmap.icon_lao_dao_diamond_dialog);
                }
                tv_drift_bottle.setText(mContext.getString(R.string.fished_out_s_diamonds, String.valueOf(number)));
                // For diamond prizes the main button reads as another try, and onClick sends
                // onGetAnother for it.
                stv_open_it_and_look.setText(mContext.getString(R.string.get_another_one));
            }
            CommonHelper.setViewVisibility(tv_get_another_one, View.GONE);
            CommonHelper.setViewVisibility(stv_open_it_and_look, View.VISIBLE);
            CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
            // Only the code "en" shows the English time label; every other or empty language code
            // shows the other one.
            String languageEn = AppUtil.LanguageCode(mContext);
            if (!TextUtils.isEmpty(languageEn) && "en".equals(languageEn)) {
                CommonHelper.setViewVisibility(enTimeView, View.VISIBLE);
                CommonHelper.setViewVisibility(zhTimeView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(enTimeView, View.GONE);
                CommonHelper.setViewVisibility(zhTimeView, View.VISIBLE);
            }

            //设置时间
            countdownView.start(60 * 1000L);
            //监听倒计时结束事件
            countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    try {
                        // Throws the bottle back only if the close button has not already done so,
                        // then dismisses in every case.
                        if (!picked && null != listener && null != bottle) {
                            picked = true;
                            listener.onThrowBack(bottle.getPick_id());
                        }
                        dismiss();
                    } catch (Exception e) {

                    }

                }
            });
        }
        return contentView;
    }

    @Override
    public void setUiBeforShow() {

    }


    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == io.rong.imkit.R.id.iv_close) {
            // Same once-only guard as the countdown end; with no bottle, nothing is thrown back
            // and the dialog just closes.
            if (!picked && null != listener && null != bottle) {
                picked = true;
                listener.onThrowBack(bottle.getPick_id());
            }
            dismiss();
        } else {
            if (id == R.id.stv_open_it_and_take_a_look) {
                if (bottle != null) {
                    if (bottle.getPrize_type() == 1) {
                        // Remaining whole seconds of the 60-second countdown, passed on so the
                        // caller knows how much time was left.
                        int remain = countdownView.getSecond();
                        listener.onOpenBottle(bottle, remain);
                    } else {
                        // Non-fate prizes use this button to ask for another catch instead of
                        // opening anything.
                        listener.onGetAnother();
                    }
                }
                dismiss();

            } else if (id == R.id.tv_get_another_one) {
                // Reached only in the empty-catch layout, where this text is the visible action.
                listener.onGetAnother();
                dismiss();
            }
        }
    }
}
