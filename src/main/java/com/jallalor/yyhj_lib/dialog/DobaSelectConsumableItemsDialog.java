/*
 * Lets the user pick one consumable item from a horizontal list and confirm the choice. setDatas
 * and setTitle only store data; setUiBeforShow builds the adapter. The adapter's convert draws
 * each row from the shared selectPos, and when it binds the selected row it also rewrites the
 * confirm button text and that row's hint. Tapping a row moves selectPos and redraws the list. The
 * confirm click passes the selected item to the listener, whose boolean return decides whether the
 * dialog closes.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 选择消耗品的对话框
 */
public class DobaSelectConsumableItemsDialog extends BaseDialog<DobaSelectConsumableItemsDialog> implements View.OnClickListener {
    //“关闭”按钮
    private ImageView iv_close;
    //标题
    private TextView tv_title;
    private String title;
    //消耗品列表
    private RecyclerView recyclerview;
    private CommonAdapter<ConsumableItemBean.ConsumableItemDataBean> adapter;
    /**
     * Set by setDatas. When it is null, no adapter is built, and confirm closes the dialog without
     * calling the listener.
     */
    private List<ConsumableItemBean.ConsumableItemDataBean> list;
    //消耗品选中了第几项，默认为第一项
    private int selectPos = 0;
    //按钮
    private TextView tv_confirm;
    //点击事件监听器
    public interface OnClickListener {
        //返回true将关闭对话框，返回false则不关闭对话框
        boolean onOkClick(int itemId , int propId, long needDiamond, boolean isDoba, long itemCnt);
    }
    private OnClickListener onClickListener;
    //所需的钻石
    private long needDiamond;
    //当前是否是元宝视频，是的话数量为0的项显示“10分钟”
    private boolean isDobaVideo;

    //缓存的信息
    private Context context;
    /**
     * Supplies the user's diamond balance, which convert compares with needDiamond.
     */
    private SharedManager sharedManager;

    public DobaSelectConsumableItemsDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        sharedManager = SharedManager.getInstance(context);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close){
            dismiss();
        }else if (id == R.id.tv_confirm){
            boolean bCloseDialog = true;
            // Confirm needs a listener and a selected index inside the list. If either is missing,
            // or the entry is null, bCloseDialog stays true and the dialog simply closes.
            if (onClickListener != null && list != null && selectPos >= 0 && selectPos < list.size()) {
                ConsumableItemBean.ConsumableItemDataBean itemBean = list.get(selectPos);
                if (itemBean != null) {
                    // A touid above zero marks the item: isDoba is passed as true and propId as 0;
                    // otherwise the item's own propid is passed. For example, id 5, propid 12,
                    // touid 0 and cnt 3 give onOkClick(5, 12, needDiamond, false, 3).
                    bCloseDialog = onClickListener.onOkClick(itemBean.getId(), itemBean.getTouid() > 0? 0: itemBean.getPropid(), needDiamond, itemBean.getTouid() > 0, itemBean.getCnt());
                }
            }

            if (bCloseDialog){
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_doba_select_consumable_items, null);
        iv_close = (ImageView)inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_title = (TextView)inflate.findViewById(R.id.tv_title);
        recyclerview = (RecyclerView)inflate.findViewById(R.id.recyclerview);
        tv_confirm = (TextView)inflate.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // An empty title keeps whatever text the layout gave tv_title.
        if (!TextUtils.isEmpty(title)){
            tv_title.setText(title);
        }

        // Without data from setDatas, the list is never given an adapter and stays empty.
        if (list != null) {
            initRecyclerView();
        }
    }

    /**
     * 初始化消耗品列表
     */
    private void initRecyclerView() {
        // Each call builds a new adapter over the same list object and the current selectPos.
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        adapter = new CommonAdapter<ConsumableItemBean.ConsumableItemDataBean>(mContext, R.layout.layout_doba_select_consumable_items_item, list) {
            @Override
            public void convert(ViewHolder holder, ConsumableItemBean.ConsumableItemDataBean item, int position) {
                // A row tap only moves selectPos and redraws every row; the confirm button text is
                // then rewritten by whichever bind reaches the selected position.
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectPos != position){
                            selectPos = position;
                            notifyDataSetChanged();
                        }
                    }
                });

                ((TextView)holder.getView(R.id.tv_min)).setVisibility(item.getCnt() == 0 && isDobaVideo ? View.VISIBLE: View.INVISIBLE);
                // Every row gets the fixed minutes label, but the line above makes it visible only
                // when the count is 0 and isDobaVideo is true.
                holder.setText(R.id.tv_min, "10" + mContext.getString(R.string.minutes));

                ((LinearLayout)holder.getView(R.id.ll_doba_sign)).setVisibility(item.getTouid() > 0? View.VISIBLE: View.INVISIBLE);

                // The icon and name come from the prop config looked up by propid. touid decides
                // the count label: for touid above zero, a cnt of 5 shows as "5" followed by the
                // minutes string; for others, the bare count shows.
                EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getPropConfById(mContext, item.getPropid());
                GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(bean), ((ImageView)holder.getView(R.id.siv_image)));

                holder.setText(R.id.tv_gift_name, SaveJsonUtil.getPropPropNameByBean(bean));
                holder.setText(R.id.tv_yongyou, item.getTouid() > 0? mContext.getString(R.string.remaining): mContext.getString(R.string.yongyou));
                holder.setText(R.id.tv_cnt, item.getTouid() > 0? item.getCnt() + mContext.getString(R.string.minutes): String.valueOf(item.getCnt()));

                LinearLayout ll_content = (LinearLayout) holder.getView(R.id.ll_content);

                // The highlight is drawn purely from selectPos, so notifyDataSetChanged after a
                // tap moves it.
                ll_content.setBackgroundResource(selectPos == position ? R.mipmap.doba_video_chat_selected_bg : R.mipmap.doba_video_chat_unselect_bg);

                TextView tv_hint = (TextView) holder.getView(R.id.tv_hint);
                String confirm_space = mContext.getString(R.string.confirm_space);
                //赠送的消耗品已用完时显示所需钻石，选中时提示钻石支付或充值
                if (item.getTouid() > 0 && item.getCnt() == 0){
                    holder.setVisible(R.id.ll_yongyou, false);
                    holder.setVisible(R.id.tv_diamond, true);
                    holder.setText(R.id.tv_diamond, String.valueOf(needDiamond));
                    // Only the selected row changes the confirm button, so the button text always
                    // follows the selected item.
                    if (selectPos == position){
                        tv_hint.setVisibility(View.VISIBLE);

                        String mConfirm_space;
                        long mDiamond = sharedManager.getDiamond();
                        // The balance is read again on each bind. For example, needDiamond 50 with
                        // a balance of 30 makes the button read the recharge string, and the hint
                        // puts 50 into the insufficient-balance text, then makes the first "50" in
                        // it bold and colored. With a balance of 50 or more, the button reads the
                        // normal confirm text and the hint offers to buy and call.
                        if (needDiamond > mDiamond){
                            mConfirm_space = mContext.getString(R.string.goto_recharge);
                            String format = mContext.getString(R.string.insufficient_balance_s_drill, String.valueOf(needDiamond));
                            String keyword =  String.valueOf(needDiamond);
                            int startIndex = format.indexOf(keyword);
                            int endIndex = startIndex + keyword.length();

                            SpannableString spannableString = new SpannableString(format);
                            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#7C5095"));

                            spannableString.setSpan(styleSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tv_hint.setText(spannableString);
                        }else{
                            mConfirm_space = confirm_space;
                            tv_hint.setText(mContext.getString(R.string.purchase_and_call));
                        }

                        tv_confirm.setText(mConfirm_space);
                    }else{
                        // When this row is not selected, the price set just above is hidden again
                        // and the owned-count block returns, so the diamond price shows only on
                        // the selected used-up row.
                        tv_hint.setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.ll_yongyou, true);
                        holder.setVisible(R.id.tv_diamond, false);
                    }
                }else{
                    // Rows with a count above zero, or with no touid, never show the hint or the
                    // price; if selected, they give the button the plain confirm text.
                    tv_hint.setVisibility(View.INVISIBLE);
                    holder.setVisible(R.id.ll_yongyou, true);
                    holder.setVisible(R.id.tv_diamond, false);
                    if (selectPos == position){
                        tv_confirm.setText(confirm_space);
                    }
                }
            }
        };

        recyclerview.setAdapter(adapter);
    }







    public DobaSelectConsumableItemsDialog setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public DobaSelectConsumableItemsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * needDiamond is the one price shown for every used-up row with a touid, and it is passed to
     * onOkClick. isDobaVideo only affects the minutes label. This must be called before the dialog
     * is shown, because the adapter is built only in setUiBeforShow.
     */
    public DobaSelectConsumableItemsDialog setDatas(List<ConsumableItemBean.ConsumableItemDataBean> list, long needDiamond, boolean isDobaVideo) {
        this.list = list;
        this.needDiamond = needDiamond;
        this.isDobaVideo = isDobaVideo;
        return this;
    }

    //不模糊背景地显示
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
