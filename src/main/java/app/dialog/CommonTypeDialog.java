/*
 * Bottom sheet that lists the given entities as numbered rows and reports the tapped row's
 * position to an OnTypeSelectListener. The dialog keeps the caller's list itself, so the selection
 * flags it writes through setIsSelect show up in that list, and refresh redraws the rows after
 * outside changes. The setters return the dialog for chaining and should be called before showing,
 * because onCreateView builds the adapter from the current fields and setUiBeforShow applies the
 * title.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class CommonTypeDialog extends BottomBaseDialog<CommonTypeDialog> implements View.OnClickListener {
    private TextView titleView;
    private RecyclerView recyclerView;
    /**
     * Held by reference, not copied; the click handler resets every item's flag and marks only the
     * tapped one, so after a tap at most one item has isSelect 1.
     */
    private List<CommonTypeEntity> items;
    private Context context;
    private String title;//弹窗title
    private OnTypeSelectListener listener;//选中监听
    private boolean highlightSelected = false;//是否高亮选中的item,默认关闭
    /**
     * With 6 or more items the list gets a fixed height; with 5 or fewer it keeps the height from
     * its layout.
     */
    private final int maxVisibleCount = 5;//超过此数量时固定recyclerview高度
    private CommonAdapter<CommonTypeEntity> adapter;

    public CommonTypeDialog(Context context, List<CommonTypeEntity> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Does nothing until onCreateView has created the adapter.
     */
    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public CommonTypeDialog setListener(OnTypeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonTypeDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置是否高亮选中的item
     *
     * @param highlightSelected 是否高亮
     * @return 当前dialog
     */
    public CommonTypeDialog setHighlightSelected(boolean highlightSelected) {
        this.highlightSelected = highlightSelected;
        return this;
    }

    @Override
    public void onClick(View view) {
        view.getId();
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_common_type, null);
        titleView = view.findViewById(io.rong.imkit.R.id.tv_title);
        recyclerView = view.findViewById(io.rong.sight.R.id.recyclerview);
        // The layout params object is changed in place, giving the list a fixed height of 490dp
        // converted to pixels for this device.
        if (items.size() > maxVisibleCount) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 490.0F);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new CommonAdapter<CommonTypeEntity>(context, R.layout.item_common_type, items) {
            @Override
            public void convert(ViewHolder holder, CommonTypeEntity picBean, int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the flags are reset, so during the callback the
                        // list still carries the previous selection.
                        if (listener != null) {
                            listener.onItemSelected(position);
                        }
                        for (CommonTypeEntity item : items) {//先重置所有item为未选中状态
                            item.setIsSelect(0);
                        }
                        items.get(position).setIsSelect(1);//将当前item设置为选中状态
                        notifyDataSetChanged();//更新状态
                        dismiss();
                    }
                });

                // Rows are numbered from 1 and padded to two digits below 10: position 0 shows
                // "01", position 9 shows "10" and position 10 shows "11".
                int index = position + 1;
                holder.setText(R.id.number_tv, index < 10 ? "0" + index : String.valueOf(index));
                holder.setText(R.id.name_tv, picBean.getName());
                // Text colors are only set when highlighting is on; otherwise the row keeps the
                // colors from its item layout.
                if (highlightSelected) {
                    if (picBean.getIsSelect() == 1) {
                        holder.setTextColor(R.id.number_tv, ContextCompat.getColor(mContext, io.rong.sight.R.color.color_c2a38f));
                        holder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, io.rong.sight.R.color.color_c2a38f));
                    } else {
                        holder.setTextColor(R.id.number_tv, ContextCompat.getColor(mContext, io.rong.sight.R.color.color_808275));
                        holder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, io.rong.sight.R.color.color_808275));
                    }
                }
            }
        };
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void setUiBeforShow() {
        // A null or empty title leaves the layout's own title text; titleView must already be
        // bound by onCreateView.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Shows the dialog with background dimming turned off.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnTypeSelectListener {
        void onItemSelected(int position);
    }

}
