/*
 * Shows a list of CommonTypeEntity names in a popup and lets the user pick one. Picking a row
 * reports its position to the optional listener, marks only that entity selected through
 * setIsSelect, refreshes the list and closes the popup. setListener and setHighlightSelected
 * return the popup for chaining. Highlighting is applied when rows are bound, so it must be
 * switched on before the popup shows its rows.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import androidx.core.content.ContextCompat;

public class CommonTypePopup extends BasePopupWindow {
    public CommonAdapter<CommonTypeEntity> adapter;
    public RecyclerView recyclerView;

    public Context context;
    public List<CommonTypeEntity> types;
    public OnPositionSelectListener listener;
    /**
     * Above this many entries, the list height is capped at this many 49 dp rows.
     */
    public final int maxVisible = 6;

    public boolean highlightSelected = false;// 是否需要高亮显示选中效果

    public CommonTypePopup(Context context, List<CommonTypeEntity> types) {
        super(context);
        this.context = context;
        this.types = types;
        setContentView(R.layout.popup_common_type);
        setupList();
    }

    public void setupList() {
        recyclerView = findViewById(R.id.recyclerview);
        if (types.size() > maxVisible) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            // With 7 or more types, the height becomes dp2px(49 * 6), that is 294 dp in pixels, so
            // the remaining rows scroll. With 6 or fewer, the layout's own height is kept.
            params.height = DensityUtil.dp2px(context, 49 * maxVisible);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CommonTypeEntity>(context, R.layout.popup_common_type_item, types) {
            @Override
            public void convert(ViewHolder holder, CommonTypeEntity entity, int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The listener is called before the selection flags change, so it
                            // still sees the previous selection in types.
                            listener.onPositionSelected(position);
                        }
                        // 设置选中效果
                        for (CommonTypeEntity entity : types) {// 将所有选中均设置为false
                            entity.setIsSelect(0);
                        }
                        // position is the row index at bind time; it is used both for the callback
                        // and to pick the entity to select.
                        types.get(position).setIsSelect(1);
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
                holder.setText(R.id.name_tv, entity.getName());
                if (highlightSelected) {
                    if (entity.getIsSelect() == 1) {// 选中状态
                        holder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.color_149af2));
                    } else {// 其余呢不是选中状态
                        holder.setTextColor(R.id.name_tv, ContextCompat.getColor(mContext, R.color.black));
                    }
                }
                // The divider under the last row is hidden. Other rows set it visible again
                // because a recycled view may still carry the GONE state.
                if (position == types.size() - 1) {
                    holder.getView(R.id.line_v).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.line_v).setVisibility(View.VISIBLE);
                }
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public CommonTypePopup setListener(OnPositionSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonTypePopup setHighlightSelected(boolean selected) {
        highlightSelected = selected;
        return this;
    }

    public interface OnPositionSelectListener {
        void onPositionSelected(int position);
    }
}
