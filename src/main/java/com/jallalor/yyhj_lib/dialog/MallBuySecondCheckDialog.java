/*
 * Shows a confirmation dialog before a mall purchase. The caller chains setMallBean, setNumber and
 * setOnClickListener, then shows the dialog. The BaseDialog hooks onCreateView and setUiBeforShow
 * build the views and then fill them from the MallBean: one or two prop icons with names, the
 * quantity, and the unit price times quantity. Confirm passes the pack id and quantity to the
 * listener and closes the dialog; close and cancel only close it.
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
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MallBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import java.util.Set;

public class MallBuySecondCheckDialog extends BaseDialog<MallBuySecondCheckDialog> implements View.OnClickListener {


    /**
     * Receives the confirm action; when null, confirm only closes the dialog.
     */
    private OnClickListener onClickListener;
    private ImageView iv_close;
    private ImageView iv_exclusive;
    private ShapeableImageView iv_voucher;
    private ShapeableImageView iv_vouchers1;
    private ShapeableImageView iv_vouchers2;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_total_masonry;
    private TextView tv_no, tv_yes;
    private MallBean mallBean;

    /**
     * Unit price, replaced by mallBean.getCnt() in setUiBeforShow. The default 20 never reaches
     * the screen, since setUiBeforShow draws nothing when no MallBean is set.
     */
    private int gem = 20;
    /**
     * Pack id passed to the listener; stays 0 unless setUiBeforShow ran with a MallBean.
     */
    private int id;
    private int number = 1;
    /**
     * Kept apart from BaseDialog's mContext and used by setOperator to read the label strings.
     */
    private Context context;
    private FrameLayout fl_two_vouchers;

    public MallBuySecondCheckDialog(Context context) {
        super(context, true);
        // The back key and taps outside the dialog both close it.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public interface OnClickListener {
        void onOkClick(int id, int number);
    }

    // 设置按钮的点击事件
    public MallBuySecondCheckDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Must be set before the dialog is shown, since setUiBeforShow reads it; with null the views
     * keep their layout defaults.
     */
    public MallBuySecondCheckDialog setMallBean(MallBean mallBean) {
        this.mallBean = mallBean;
        return this;
    }

    /**
     * 设置数量
     */
    public MallBuySecondCheckDialog setNumber(int number) {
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
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: close and cancel only dismiss, while confirm reports to the
        // listener first and then dismisses.
        int id = v.getId();
        if (id == R.id.iv_close) {
            this.dismiss();
        } else if (id == R.id.tv_no) {
            this.dismiss();
        } else if (id == R.id.tv_yes) {
            if (onClickListener != null) {
                // this.id is the pack id from setUiBeforShow, not the clicked view id held in the
                // local id.
                onClickListener.onOkClick(this.id, number);
            }
            this.dismiss();
        }
    }


    @Override
    public View onCreateView() {
        // Only the close, cancel and confirm views get click listeners; the others are filled
        // later in setUiBeforShow.
        View view = View.inflate(mContext, R.layout.dialog_mall_buy_second_check, null);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_exclusive = (ImageView) view.findViewById(R.id.iv_exclusive);

        fl_two_vouchers = (FrameLayout) view.findViewById(R.id.fl_two_vouchers);

        iv_vouchers1 = (ShapeableImageView) view.findViewById(R.id.iv_vouchers1);
        iv_vouchers2 = (ShapeableImageView) view.findViewById(R.id.iv_vouchers2);
        iv_voucher = (ShapeableImageView) view.findViewById(R.id.iv_voucher);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_total_masonry = (TextView) view.findViewById(R.id.tv_total_masonry);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
        tv_no.setOnClickListener(this);
        tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);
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
                        // The map key is the prop id as text; this local id shadows the field,
                        // which keeps the pack id.
                        int id = TypeConversionUtil.stringToInteger(key);
                        EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, id);
                        int bind = SaveJsonUtil.getPropBindByBean(propBean);
                        // Shows the exclusive badge when the prop config's bind value is 1.
                        CommonHelper.setViewVisibility(iv_exclusive, bind == 1 ? View.VISIBLE : View.GONE);
                        //设置道具名称+数量以及图片
                        String name = setOperator(iv_voucher, tv_name, id, mallBean.getPropsmap().get(key), propBean);
                    }
                } else {
                    CommonHelper.setViewVisibility(fl_two_vouchers, View.VISIBLE);
                    CommonHelper.setViewVisibility(iv_voucher, View.GONE);
                    Set<String> set = mallBean.getPropsmap().keySet();
                    int i = 0;
                    String name = "";
                    // Keys come in the map's own order. The first key fills iv_vouchers1 and each
                    // later key fills iv_vouchers2, so with three or more props only the last one
                    // remains there.
                    for (String key : set) {
                        int id = TypeConversionUtil.stringToInteger(key);
                        EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, id);
                        if (i == 0) {
                            //设置道具名称+数量以及图片
                            name = name + setOperator(iv_vouchers1, tv_name, id, mallBean.getPropsmap().get(key), propBean);
                            int bind = SaveJsonUtil.getPropBindByBean(propBean);
                            CommonHelper.setViewVisibility(iv_exclusive, bind == 1 ? View.VISIBLE : View.GONE);
                            i++;
                        } else {
                            // Names are joined with a full-width semicolon. For example, keys
                            // 1001→2 and 1002→5 give the diamond label x2, then ；, then the
                            // interactive currency label x5.
                            name += "；";
                            //设置道具名称+数量以及图片
                            name = name + setOperator(iv_vouchers2, tv_name, id, mallBean.getPropsmap().get(key), propBean);
                        }
                    }
                    // setOperator already wrote each prop name into tv_name, so this final setText
                    // replaces it with the pack name when present, else the joined names. An empty
                    // map leaves only the pack name or an empty string.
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
            // Type 1 is priced in diamonds; any other type gets the interactive-currency icon.
            if (mallBean.getType() == 1) {
                //钻石
                tv_total_masonry.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_diamond1, 0, 0, 0);
            } else {
                //互动币
                tv_total_masonry.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_interaction, 0, 0, 0);
            }
            // The total is unit price times quantity; for example, cnt 30 and number 3 show 90.
            tv_total_masonry.setText(String.valueOf(gem * number));
        }
    }

    /**
     * 设置道具名称+数量以及图片
     */
    private String setOperator(ImageView iv_vouchers, TextView tv_name, int id, int number, EmoticonsConfBean.EmoticonsConfListBean propBean) {
        // Ids 1001, 1002, 1004 and 1005 use built-in icons and label strings, while other ids take
        // the icon and name from the prop config. Each label is the name, "x", then the count; it
        // is written to tv_name and also returned.
        String name = "";
        switch (id) {
            case 1001://钻石
                iv_vouchers.setImageResource(R.mipmap.icon_diamond3);
                name = context.getString(R.string.txt_masonry) + "x" + number;
                tv_name.setText(name);
                break;
            case 1002://互动币
                iv_vouchers.setImageResource(R.mipmap.icon_interaction);
                name = context.getString(R.string.txt_interactive_currency) + "x" + number;
                tv_name.setText(name);
                break;
            case 1004://用户经验值
                iv_vouchers.setImageResource(R.mipmap.icon_experience);
                name = context.getString(R.string.txt_user_experience_value) + "x" + number;
                tv_name.setText(name);
                break;
            case 1005://主播经验值
                iv_vouchers.setImageResource(R.mipmap.icon_experience);
                name = context.getString(R.string.txt_blogger_experience_value) + "x" + number;
                tv_name.setText(name);
                break;
            // Id 1011 leaves the icon and tv_name untouched and returns an empty string.
            case 1011:
                break;
            default:
                // The icon URL and name come from the prop config that setUiBeforShow looked up
                // for this id.
                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(propBean), iv_vouchers);
                name = SaveJsonUtil.getPropNameByBean(propBean) + "x" + number;
                tv_name.setText(name);
                break;
        }
        return name;
    }
}
