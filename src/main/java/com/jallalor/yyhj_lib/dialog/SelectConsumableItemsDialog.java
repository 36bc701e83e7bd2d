/*
 * A dialog that lets the user pick one consumable from a horizontal list and confirm it. Title and
 * list are stored by the chained setters and applied in setUiBeforShow, which builds the
 * RecyclerView adapter. The adapter and the confirm handler share selectPos, the index of the
 * highlighted item. On confirm the chosen item's id and propid go to the listener, and its boolean
 * answer decides whether the dialog closes.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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

public class SelectConsumableItemsDialog extends BaseDialog<SelectConsumableItemsDialog> implements View.OnClickListener {

    private SharedManager sharedManager;
    private Context context;
    private String title;
    private List<ConsumableItemBean.ConsumableItemDataBean> list;
    private OnClickListener onClickListener;

    /**
     * Index of the highlighted row; starting at 0 preselects the first item of any non-empty list.
     */
    private int selectPos = 0;

    private CommonAdapter<ConsumableItemBean.ConsumableItemDataBean> adapter;
    private ImageView iv_close;
    private TextView tv_title;
    private RecyclerView recyclerview;
    private TextView tv_confirm;

    public SelectConsumableItemsDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        sharedManager = SharedManager.getInstance(context);
    }

    /**
     * Reads the title and list set earlier, so setTitle and setDatas must be called before this
     * runs; an empty title keeps the layout text, and a null list leaves the RecyclerView without
     * an adapter.
     */
    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) tv_title.setText(title);
        if (null != list) {
            initRecyclerView();
        }
    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(mContext, R.layout.dialog_select_consumable_items, null);
        iv_close = mView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_title = mView.findViewById(R.id.tv_title);
        recyclerview = mView.findViewById(R.id.recyclerview);
        tv_confirm = mView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        return mView;
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<ConsumableItemBean.ConsumableItemDataBean>(mContext, R.layout.layout_select_consumable_items_item, list) {
            @Override
            public void convert(ViewHolder holder, ConsumableItemBean.ConsumableItemDataBean item, int position) {

                // The position is captured at bind time; a tap on another row moves selectPos and
                // rebinds every row so only one selection marker stays visible, while a tap on the
                // current row does nothing.
                holder.setOnClickListener(R.id.fl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectPos != position) {
                            selectPos = position;
                            notifyDataSetChanged();
                        }
                    }
                });
                // Items with propid 1001 are not looked up in the prop config: they use a fixed
                // icon, the masonry string and the diamond balance from SharedManager rather than
                // the item's own cnt.
                if (item.getPropid() == 1001) {
                    holder.setImageResource(R.id.siv_image, R.mipmap.icon_diamond3);

                    String nickName = mContext.getString(R.string.txt_masonry);
                    holder.setText(R.id.tv_name, nickName);

                    String stripCnt = String.valueOf(sharedManager.getDiamond());
                    holder.setText(R.id.tv_cnt, stripCnt);
                } else {
                    // Other items take their icon and name from the saved prop config found by
                    // propid, and show their own cnt.
                    EmoticonsConfBean.EmoticonsConfListBean info = SaveJsonUtil.getPropConfById(mContext, item.getPropid());
                    GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(info), holder.getView(R.id.siv_image));

                    String nickName = SaveJsonUtil.getPropPropNameByBean(info);
                    holder.setText(R.id.tv_name, nickName);

                    String stripCnt = String.valueOf(item.getCnt());
                    holder.setText(R.id.tv_cnt, stripCnt);
                }
                holder.setVisible(R.id.view_select, selectPos == position);
            }
        };
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_confirm) {
            // Defaults to closing, so the dialog also dismisses without a callback when no
            // listener is set, the list is null or empty, or selectPos is out of range; e.g. with
            // three items and selectPos 2, list.get(2) supplies id and propid, and a false return
            // keeps the dialog open.
            boolean isDismiss = true;
            if (null != onClickListener && null != list && selectPos >= 0 && selectPos < list.size()) {
                ConsumableItemBean.ConsumableItemDataBean bean = list.get(selectPos);
                if (null != bean) {
                    isDismiss = onClickListener.onOkClick(bean.getId(), bean.getPropid());
                }
            }
            if (isDismiss) dismiss();
        }
    }

    /**
     * 设置列表
     */
    public SelectConsumableItemsDialog setDatas(List<ConsumableItemBean.ConsumableItemDataBean> list) {
        this.list = list;
        return this;
    }

    /**
     * 设置标题
     */
    public SelectConsumableItemsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectConsumableItemsDialog setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnClickListener {
        boolean onOkClick(int consId,int jewelryType);
    }
}
