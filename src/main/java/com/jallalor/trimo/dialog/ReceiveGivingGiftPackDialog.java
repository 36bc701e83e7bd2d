/*
 * Shows a non-cancelable dialog that lists the items of one mall gift pack in a three-column grid
 * and reports the pack's id when the user picks the thank-you action. onCreateView inflates the
 * layout, binds the views and builds the grid adapter. setUiBeforShow then refills the shared
 * gifts list from the mall bean's props map keys, refreshes the adapter and sets the title, so it
 * depends on onCreateView having run first. If no mall bean was set, setUiBeforShow leaves the
 * list and title untouched. The close and accept buttons only dismiss, while the thank-you button
 * first passes mallId to the listener.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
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
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReceiveGivingGiftPackDialog extends BaseDialog<ReceiveGivingGiftPackDialog> implements View.OnClickListener{

    public Context context;

    public MallBean mallBean;
    /**
     * Copied from the mall bean when the UI is prepared; it stays 0 until then, and 0 is what the
     * listener receives if no mall bean was set.
     */
    public int mallId;

    public TextView giftNameView;
    public TextView quantityView;
    public TextView giftHintView;

    public RecyclerView recyclerView;
    public CommonAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * reading the same list object.
     */
    public List<EmoticonsConfBean.EmoticonsConfListBean> gifts = new ArrayList<>();

    public OnOkClickListener listener;

    /**
     * Back presses and outside taps are both disabled, so the dialog closes only through its own
     * buttons.
     */
    public ReceiveGivingGiftPackDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    private void initRecyclerView() {

        // 设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Each cell shows the item's icon and its count prefixed with "x", so a count of 5 is
        // shown as "x5".
        adapter = new CommonAdapter<EmoticonsConfBean.EmoticonsConfListBean>(mContext, R.layout.layout_mall_gift_pack_item, gifts) {
            @Override
            public void convert(ViewHolder holder, EmoticonsConfBean.EmoticonsConfListBean emoticons, int position) {

                ImageView iconView = holder.getView(R.id.iv_gift);
                StrokeTextView numberView = holder.getView(R.id.stv_number);

                GlideImageLoad.loadNormalPicture(mContext, emoticons.getIcon(), iconView);
                numberView.setText("x"+emoticons.getCnt());
            }
        };
        recyclerView.setAdapter(adapter);

    }

    private void initView(View contentView) {

        View closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        View acceptView = contentView.findViewById(R.id.tv_accept);
        acceptView.setOnClickListener(this);
        View goAndThankYouView = contentView.findViewById(R.id.tv_go_and_thank_you);
        goAndThankYouView.setOnClickListener(this);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        giftNameView = (TextView) contentView.findViewById(R.id.tv_gift_name);
        quantityView = (TextView) contentView.findViewById(R.id.tv_quantity);
        giftHintView = (TextView) contentView.findViewById(R.id.tv_gift_hint);

        initRecyclerView();
    }

    public ReceiveGivingGiftPackDialog setMallBean(MallBean mallBean) {

        this.mallBean = mallBean;
        return this;
    }

    public ReceiveGivingGiftPackDialog setListener(OnOkClickListener listener) {

        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.tv_accept) {
            dismiss();
        } else if (id == R.id.tv_go_and_thank_you) {
            if (listener != null) {

                listener.onOkClick(mallId);
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_receive_giving_gift_pack, null);
        initView(inflate);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        if (this.mallBean != null) {

            mallId = mallBean.getId();

            // Clearing first keeps items from an earlier preparation from piling up when the same
            // dialog is prepared again.
            gifts.clear();
            Map<String, Integer> map = this.mallBean.getPropsmap();
            if (map != null) {
                Set<String> keys = map.keySet();
                // Only the map's keys are used, in the map's iteration order. Each key is looked
                // up in the saved emoticon config, and keys with no match are skipped, so the grid
                // can hold fewer cells than the map has entries.
                for (String key : keys) {

                    EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, key);
                    if (emoticonsConfListBean != null) {
                        gifts.add(emoticonsConfListBean);
                    }
                }
            }
            // The adapter is null only if onCreateView has not built it yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            // The title falls back to the first gift's name when the pack name is null or empty;
            // with no gifts the pack name is kept even if empty.
            String name = this.mallBean.getName();
            if (gifts != null && !gifts.isEmpty()) {
                EmoticonsConfBean.EmoticonsConfListBean confListBeanGift = gifts.get(0);
                if (confListBeanGift != null) {
                    if (TextUtils.isEmpty(name)) {
                        name = confListBeanGift.getName();
                    }
                }
            }

            giftNameView.setText(name);
        }
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable(){

        dimEnabled(false);
        super.show();
    }

    /**
     * Receives the mall bean's id as giftId.
     */
    public interface OnOkClickListener{
        void onOkClick(int giftId);
    }
}
