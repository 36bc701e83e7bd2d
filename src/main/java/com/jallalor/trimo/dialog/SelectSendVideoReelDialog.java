/*
 * Shows a horizontal list of reel options read from saved config and lets the user pick one to
 * send. setUiBeforShow loads the list through SaveJsonUtil and, only when it is non-null, builds
 * the adapter in initRecyclerView. Each row click updates the shared selectedIndex and redraws, so
 * one row at a time shows its highlight. Confirm reads the item at selectedIndex from the same
 * list and reports its id and name to the OnReelSelectListener set by the caller, while close and
 * cancel dismiss without a callback.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean.EmoticonsConfListBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * description: 选择发送的视频卷
 */
public class SelectSendVideoReelDialog extends BaseDialog<SelectSendVideoReelDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeView;
    public RecyclerView recyclerView;
    public TextView cancelView, confirmView;
    public OnReelSelectListener listener;
    public CommonAdapter<EmoticonsConfListBean> adapter;

    /**
     * Starts at 0, so the first row is highlighted before any tap; the row binding and the confirm
     * handler both read it.
     */
    public int selectedIndex = 0;

    /**
     * Null when the saved config returns none; then no adapter is set and confirm reports nothing.
     */
    public List<EmoticonsConfListBean> reelConfList;

    public SelectSendVideoReelDialog(Context context) {
        super(context, true);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                RecyclerView.HORIZONTAL, false));
        // The adapter is built over reelConfList itself, so the list must already be loaded when
        // this runs, which setUiBeforShow ensures.
        adapter = new CommonAdapter<EmoticonsConfListBean>(mContext, R.layout.layout_select_send_video_reel_item, reelConfList) {
            @Override
            public void convert(ViewHolder holder, EmoticonsConfListBean data, int position) {
                holder.setOnClickListener(R.id.fl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row already selected skips the redraw; otherwise
                        // notifyDataSetChanged rebinds every row so the old highlight is cleared
                        // and the new one shown.
                        if (selectedIndex != position){
                            selectedIndex = position;
                            notifyDataSetChanged();
                        }
                    }
                });
                // Id 1001 uses a bundled icon and string instead of a config lookup; any other id
                // is resolved through getPropConfById to get its icon path and name.
                if (data.getId() == 1001){
                    holder.setImageResource(R.id.siv_image,R.mipmap.icon_diamond3);
                    holder.setText(R.id.tv_name, mContext.getString(R.string.txt_masonry));
                }else{
                    EmoticonsConfListBean propConf = SaveJsonUtil.getPropConfById(mContext, data.getId());
                    String imagePath = SaveJsonUtil.getPropIconByBean(propConf);
                    GlideImageLoad.loadFitCenterImage(mContext, imagePath, (ImageView) holder.getView(R.id.siv_image));
                    holder.setText(R.id.tv_name, SaveJsonUtil.getPropNameByBean(propConf));
                }

                // Set on every bind, because a recycled holder would otherwise keep the highlight
                // state of the row it showed before.
                holder.setVisible(R.id.view_select,selectedIndex == position);
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public SelectSendVideoReelDialog setOnReelSelectListener(OnReelSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close || viewId == R.id.tv_cancel) {
            dismiss();
        } else if (viewId == R.id.tv_confirm){
            // The bounds check rejects a stale index, e.g. selectedIndex 0 on an empty list.
            // Confirm does not dismiss, so the listener decides whether to close the dialog. The
            // name sent here comes from the list bean, while the row label comes from the
            // looked-up config bean.
            if (listener != null){
                if (reelConfList != null && selectedIndex >= 0 && selectedIndex < reelConfList.size()){
                    EmoticonsConfListBean bean = reelConfList.get(selectedIndex);
                    if (bean != null){
                        listener.onReelSelected(bean.getId(), SaveJsonUtil.getPropNameByBean(bean));
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_select_send_video_reel, null);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        recyclerView = inflate.findViewById(R.id.recyclerview);
        cancelView = inflate.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(this);
        confirmView = inflate.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        return inflate;
    }

    /**
     * Runs after onCreateView, because initRecyclerView needs recyclerView to be bound already.
     */
    @Override public void setUiBeforShow() {
        reelConfList = SaveJsonUtil.getFreeVideoReelConfList(mContext);
        if (reelConfList != null) {
            initRecyclerView();
        }
    }

    /**
     * 显示对话框, 不压暗
     */
    public void showDimBehindDisable() {
        // Dimming is turned off before show so the window behind keeps its normal brightness.
        dimEnabled(false);
        super.show();
    }

    public interface OnReelSelectListener {
        void onReelSelected(int propId, String propName);
    }
}
