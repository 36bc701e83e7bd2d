/*
 * A centered dialog announcing a received gift. The constructor stores the gift bean, onCreateView
 * inflates the layout and fills it at once through initView, and onClick decides which buttons
 * only close the dialog and which also notify the caller. The bean is read once, when the view is
 * built, so later changes to it are not shown. Back presses and taps outside the dialog cancel it.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.GiftStickersBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

public class ReceiveGivingGiftDialog extends BaseDialog<ReceiveGivingGiftDialog> implements View.OnClickListener {

    private Context context;
    private GiftStickersBean mGiftStickersBean;
    private OnClickListener onClickListener;

    private ImageView iv_close;
    private TextView tv_title;
    private ShapeableImageView iv_voucher;
    private TextView tv_number, tv_name, tv_gift_hint;
    private TextView tv_accept, tv_go_and_thank_you;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Both cancel flags let back presses and outside taps close the dialog.
     */
    public ReceiveGivingGiftDialog(Context context, GiftStickersBean mGiftStickersBean) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.context = context;
        this.mGiftStickersBean = mGiftStickersBean;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(mContext, R.layout.dialog_receive_giving_gift, null);
        iv_close = mView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        tv_title = mView.findViewById(R.id.tv_title);

        iv_voucher = mView.findViewById(R.id.iv_voucher);
        tv_name = mView.findViewById(R.id.tv_name);
        tv_number = mView.findViewById(R.id.tv_number);
        tv_gift_hint = mView.findViewById(R.id.tv_gift_hint);
        tv_accept = mView.findViewById(R.id.tv_accept);
        tv_accept.setOnClickListener(this);

        tv_go_and_thank_you = mView.findViewById(R.id.tv_go_and_thank_you);
        tv_go_and_thank_you.setOnClickListener(this);
        initView();
        return mView;
    }

    /**
     * Fills the views from the gift bean; with a null bean every view keeps its layout default.
     * The sender name goes into the title format, and the prop id is looked up in the saved prop
     * config to get the icon and name.
     */
    private void initView() {
        if (null != mGiftStickersBean) {
            String from = mGiftStickersBean.getFrom_name();
            String to = mGiftStickersBean.getTo_name();
            String propId = mGiftStickersBean.getProp_id();
            int propNum = mGiftStickersBean.getProp_num();

            String titleStr = mContext.getString(R.string.you_have_received_a_special_message_from_s, from);
            tv_title.setText(titleStr);
            EmoticonsConfBean.EmoticonsConfListBean propInfo = SaveJsonUtil.getPropConfById(mContext, propId);
            // If no config matches the id, the icon, name and hint stay as in the layout, while
            // the count below is still set.
            if (null != propInfo) {
                String propIcon = propInfo.getIcon();
                // An empty icon address skips the image load and leaves the layout image.
                if (!TextUtils.isEmpty(propIcon)) {
                    GlideImageLoad.loadNormalPicture(mContext, propIcon, iv_voucher);
                }
                tv_name.setText(propInfo.getName());

                String giftHints = mContext.getString(R.string.a_copy_of_s_has_been_delivered_hint, propInfo.getName());
                tv_gift_hint.setText(giftHints);
            }
            // The count is shown as plain digits, e.g. a prop_num of 3 shows "3".
            String propNumStr = String.valueOf(propNum);
            tv_number.setText(propNumStr);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_accept) {
            dismiss();
        } else if (id == R.id.tv_go_and_thank_you) {
            if (null != onClickListener) onClickListener.onOkClick();
            dismiss();
        }
    }

    public ReceiveGivingGiftDialog setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnClickListener {
        void onOkClick();
    }
}
