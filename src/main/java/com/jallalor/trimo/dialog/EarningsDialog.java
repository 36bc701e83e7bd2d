/*
 * Shows the details of one earnings entry. The caller passes a mode, a category and the entry
 * through setData before showing. onCreateView stores the detail views in fields. setUiBeforShow
 * uses category to choose the heading and the first row's label and value, then fills the shared
 * rows for extra, amount, source user and time. The first and fourth rows are hidden when their
 * value text ends up empty.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.EarningsDetailInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.Util;

public class EarningsDialog extends BaseDialog<EarningsDialog> implements View.OnClickListener {

    // 0积分  其他交互币
    public int mode=0;
    // 收益分类
    public int category=0;

    public ImageView ivClose;
    public TextView tvName;
    public LinearLayout llTitle1;
    public TextView tvTitle1;
    public TextView tvContent1;
    public LinearLayout llContent2;
    public LinearLayout llContent4;
    public TextView tvTitle2;
    public TextView tvContent2;
    public TextView tvContent3;
    public TextView tvContent4;
    public TextView tvContent5;
    /**
     * Null makes setUiBeforShow return before touching any view, leaving the layout's defaults.
     */
    public EarningsDetailInfoBean detailInfo;
    public Context context;

    public EarningsDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }




    /**
     * Stores the values read later by setUiBeforShow; call it before show, and the returned this
     * allows chaining.
     */
    public EarningsDialog setData(int mode,int category, EarningsDetailInfoBean detailInfo) {
        this.mode = mode;
        this.category = category;
        this.detailInfo = detailInfo;
        return this;
    }

    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_earnings, null);
        ivClose = v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvName = v.findViewById(R.id.tv_name);

        llTitle1 = v.findViewById(R.id.ll_title1);
        tvTitle1 = v.findViewById(R.id.tv_title1);
        tvContent1 = v.findViewById(R.id.tv_content1);
        llContent2 = v.findViewById(R.id.ll_content2);
        llContent4 = v.findViewById(R.id.ll_content4);
        tvTitle2 = v.findViewById(R.id.tv_title2);

        tvContent2 = v.findViewById(R.id.tv_content2);
        tvContent3 = v.findViewById(R.id.tv_content3);
        tvContent4 = v.findViewById(R.id.tv_content4);
        tvContent5 = v.findViewById(R.id.tv_content5);

        return v;
    }



    @Override
    public void setUiBeforShow() {
        if (detailInfo == null) {
            return;
        }
        // Each case sets the heading and, for most, the first row's label and value from ext2.
        // ext2 is used differently by category: it is formatted as a time for 2 and 3, inserted
        // into a formatted string for 4, and looked up as a prop name for 5, 6, 8 and 10.
        switch (category){
            case 2:
            case 3:
                tvName.setText(category==2?mContext.getString(R.string.video_return):mContext.getString(R.string.voice_return));
                tvTitle1.setText(category==2?mContext.getString(R.string.video_time_maohao):mContext.getString(R.string.voice_time_maohao));
                tvTitle2.setText(mContext.getString(R.string.price_maohao));
                // ext2 is multiplied by 1000 before formatting; for example, ext2 = 90 passes
                // 90000 to TimeUtils.getTimeString.
                tvContent1.setText(TimeUtils.getTimeString(detailInfo.getExt2()*1000));
                break;
            case 4:
                tvName.setText(mContext.getString(R.string.chat_return));
                tvTitle1.setText(mContext.getString(R.string.chat_tiaoshu_maohao));
                tvTitle2.setText(mContext.getString(R.string.price_maohao));
                tvContent1.setText(mContext.getString(R.string.txt_s_tiao,String.valueOf(detailInfo.getExt2())));
                break;
            case 5:
                tvName.setText(mContext.getString(R.string.gift_return));
                tvTitle1.setText(mContext.getString(R.string.gift_name_maohao));
                tvTitle2.setText(mContext.getString(R.string.gift_price_maohao));
                // Categories 5, 6, 8 and 10 share SaveJsonUtil.getPropNameById for the value and
                // differ only in the heading and labels.
                tvContent1.setText(SaveJsonUtil.getPropNameById(mContext,detailInfo.getExt2()));
                break;
            case 6:
                tvName.setText(mContext.getString(R.string.video_interactive_emoticon_revenue));
                tvTitle1.setText(mContext.getString(R.string.emoji_gift_name_maohao));
                tvTitle2.setText(mContext.getString(R.string.emoji_gift_price_maohao));
                tvContent1.setText(SaveJsonUtil.getPropNameById(mContext,detailInfo.getExt2()));
                break;
            case 8:
                tvName.setText(mContext.getString(R.string.activity_income));
                tvTitle1.setText(mContext.getString(R.string.emoji_gift_name_maohao));
                tvTitle2.setText(mContext.getString(R.string.emoji_gift_price_maohao));
                tvContent1.setText(SaveJsonUtil.getPropNameById(mContext,detailInfo.getExt2()));
                break;
            case 10:
                tvName.setText(mContext.getString(R.string.square_interactive_emoticon_benefit));

                tvTitle1.setText(mContext.getString(R.string.emoji_name_maohao));
                tvTitle2.setText(mContext.getString(R.string.emoji_price_maohao));
                tvContent1.setText(SaveJsonUtil.getPropNameById(mContext,detailInfo.getExt2()));
                break;
            case 12:
                tvName.setText(mContext.getString(R.string.promotion_income));
                tvTitle1.setText(mContext.getString(R.string.income_type));
                tvTitle2.setText(mContext.getString(R.string.consumed_diamond));
                // The value comes from getTypeName, chosen by ext4 rather than ext2.
                tvContent1.setText(getTypeName(detailInfo.getExt2(),detailInfo.getExt4()));
                break;
            case 15:
                tvName.setText(mContext.getString(R.string.chat_interactive_game));
                tvTitle1.setText(mContext.getString(R.string.income_type));
                tvTitle2.setText(mContext.getString(R.string.consumed_diamond));
                tvContent1.setText(mContext.getString(R.string.command_turntable));
                break;
            case 19:
                tvName.setText(mContext.getString(R.string.label_goddess_game));
                tvTitle1.setText(mContext.getString(R.string.income_type));
                tvTitle2.setText(mContext.getString(R.string.consumed_diamond));
                tvContent1.setText(mContext.getString(R.string.txt_vote));
                break;
            // Categories 20, 21, 23, 24 and 29 set only the heading, so the first row's label and
            // value keep the layout's text. A category not listed changes none of the three.
            case 20:
                tvName.setText(mContext.getString(R.string.subscribe_to_income));
                break;
            case 21:
                tvName.setText(mContext.getString(R.string.unlock_images_and_videos));
                break;
            case 23:
                tvName.setText(mContext.getString(R.string.fate_partner));
                break;
            case 24:
                tvName.setText(mContext.getString(R.string.my_guardian_angel));
                break;
            case 29:
                tvName.setText(mContext.getString(R.string.blogger_task));
                break;



        }

        // The second row shows only for a positive ext3, displayed with the masonry suffix; zero
        // or a negative value hides it.
        if (detailInfo.getExt3() > 0) {
            // The row container is toggled rather than the text view, so the label hides together
            // with the value.
            CommonHelper.setViewVisibility(llContent2, View.VISIBLE);
            tvContent2.setText(detailInfo.getExt3() + mContext.getString(R.string.txt_masonry));
        }else {
            CommonHelper.setViewVisibility(llContent2, View.GONE);
        }
        // Mode 0 labels the amount as points and any other mode as interactive currency. The count
        // is formatted by Util.formatMoneyNotUnit before the suffix is added.
        if (mode==0){
            tvContent3.setText(Util.formatMoneyNotUnit(String.valueOf(detailInfo.getCnt()))+mContext.getString(R.string.points));

        }else {
            tvContent3.setText(Util.formatMoneyNotUnit(String.valueOf(detailInfo.getCnt()))+mContext.getString(R.string.txt_interactive_currency));

        }
        tvContent4.setText(detailInfo.getFrom_user());
        // create_time is multiplied by 1000L as a long, so the product cannot overflow int before
        // formatting.
        tvContent5.setText(DateUtil.getDateToSecString(detailInfo.getCreate_time()*1000L));

        // The visibility checks read the text back from the views after every case above has run.
        // For example, category 12 with an unmapped ext4 gets an empty type name and so hides the
        // first row.
        String title1 = tvContent1.getText().toString();
        String title4 = tvContent4.getText().toString();

        CommonHelper.setViewVisibility(llTitle1, TextUtils.isEmpty(title1)?View.GONE:View.VISIBLE);
        CommonHelper.setViewVisibility(llContent4, TextUtils.isEmpty(title4)?View.GONE:View.VISIBLE);

    }

    /**
     * Disables the dim behind the dialog, then shows it.
     */
    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }
    @Override
    public void onClick(View view) {
        // Only the close icon registers this listener, so every click here closes the dialog.
        dismiss();
    }

    /**
     * Maps ext4 to a localized type label; values other than 2, 3, 4, 5, 6, 8 and 10 return the
     * empty string, which then hides the first row in setUiBeforShow.
     */
    public final String getTypeName(int ext2,int ext4){
        String typeName = "";
        switch (ext4){

            case 2:
                typeName = mContext.getString(R.string.video_chat);

                break;
            case 3:
                typeName = mContext.getString(R.string.voice_chat);

                break;
            case 4:
                typeName = mContext.getString(R.string.private_chat);

                break;
            case 5:
                typeName = mContext.getString(R.string.gift);

                break;
            case 6:
                typeName = mContext.getString(R.string.video_interactive_expression);

                break;
            case 8:
                typeName = mContext.getString(R.string.game);

                break;
            case 10:
                typeName = mContext.getString(R.string.square_interactive_special_effects);

                break;
        }

        return typeName;
    }
}
