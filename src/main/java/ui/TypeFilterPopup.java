/*
 * Shows a list of CommonTypeEntity filters in a popup that reuses the square-screen layout, styled
 * left or right by filterType. A tap first updates the isSelect flags. The id-0 "no limit" entry
 * is always selected alone, and it is restored when nothing else is selected. The popup then
 * reports the result and closes. With filterType 0, the listener gets five 0/1 flags for ids 1 to
 * 5 through onMultiSelected; otherwise it gets the tapped entity through onItemSelected. The id-0
 * rules assume that entry sits at index 0 of types.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import androidx.core.content.ContextCompat;

public class TypeFilterPopup extends BasePopupWindow {
    public Context context;
    public CommonAdapter<CommonTypeEntity> adapter;
    public RecyclerView recyclerView;
    public LinearLayout filterLayout;

    public List<CommonTypeEntity> types;
    /**
     * 0 selects multi-choice reporting, the left background and hidden flag icons. Any other value
     * selects single-entity reporting, the right background and visible flags.
     */
    public int filterType;// 筛选在左还是还右=0左侧，右侧默认

    public boolean defaultChecked = true;
    public OnFilterSelectListener listener;

    public TypeFilterPopup(Context context, List<CommonTypeEntity> types, int filterType) {
        super(context);
        this.context = context;
        this.types = types;
        this.filterType = filterType;
        setContentView(R.layout.popup_square_screen);
        filterLayout = findViewById(R.id.ll_filter);
        filterLayout.setBackgroundResource(filterType == 0 ? R.mipmap.square_filter_left_bg : R.mipmap.square_filter_right_bg);
        initRecyclerView();
    }

    public void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CommonTypeEntity>(context, R.layout.popup_square_screen_item, types) {
            @Override
            public void convert(ViewHolder holder, CommonTypeEntity item, int position) {
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (item.getId() == 0) {// 点击了不限
                            if (item.getIsSelect() == 1) {
                                // Tapping an already selected id-0 entry does nothing at all:
                                // there is no callback, no refresh, and the popup stays open.
                                return;// 仍是选中直接返回，不做任何操作
                            }
                            // Selecting id 0 clears every other entry, so it is never selected
                            // together with a specific type.
                            for (CommonTypeEntity typeEntity : types) {// 其他的均设置为不选，将不限设为选中
                                typeEntity.setIsSelect(0);
                            }
                            item.setIsSelect(1);
                        } else {// 点击的其他的
                            if (item.getIsSelect() == 1) {// 本身就是选中，则将该类型设为不选
                                item.setIsSelect(0);
                                boolean isAllSelectBlank = true;// 是否全为空，全为空则将不限设为选中
                                // The scan starts at index 1, skipping the slot the id-0 entry is
                                // expected to occupy.
                                for (int i = 1; i < types.size(); i++) {
                                    if (types.get(i).getIsSelect() == 1) {
                                        isAllSelectBlank = false;
                                        break;
                                    }
                                }
                                // Example with ids [0,1,2] where only 2 is selected: tapping 2
                                // clears it, the scan finds nothing selected, and entry 0 is
                                // selected again.
                                if (isAllSelectBlank && types.get(0).getId() == 0) {
                                    types.get(0).setIsSelect(1);
                                }
                            } else {// 本身不是选中，则将该类型设为选中， 并取消选中不限
                                item.setIsSelect(1);
                                // Picking a specific type drops the no-limit entry, so from here
                                // the selection is a multi-choice among ids other than 0.
                                if (types.get(0).getId() == 0) {
                                    types.get(0).setIsSelect(0);
                                }
                            }
                        }
                        if (filterType == 0) {
                            if (listener != null) {// =0左侧点击回调
                                boolean isSelect1_1 = false;
                                boolean isSelect2_1 = false;
                                boolean isSelect3_1 = false;
                                boolean isSelect4_1 = false;
                                boolean isSelect5_1 = false;
                                // Ids outside 0 to 5 are ignored, and duplicate ids set the same
                                // flag.
                                for (int i = 0; i < types.size(); i++) {
                                    CommonTypeEntity bean = types.get(i);
                                    if (bean.getId() == 0) {// 不限
                                        if (bean.getIsSelect() == 1) {
                                            // A selected id-0 entry stops the scan, so the flags
                                            // for entries after it stay 0. With that entry at
                                            // index 0, the callback gets (0,0,0,0,0).
                                            break;// 选中了不限返回，不限其他
                                        }
                                    } else if (bean.getId() == 1) {
                                        if (bean.getIsSelect() == 1) {
                                            isSelect1_1 = true;
                                        }
                                    } else if (bean.getId() == 2) {
                                        if (bean.getIsSelect() == 1) {
                                            isSelect2_1 = true;
                                        }
                                    } else if (bean.getId() == 3) {
                                        if (bean.getIsSelect() == 1) {
                                            isSelect3_1 = true;
                                        }
                                    } else if (bean.getId() == 4) {
                                        if (bean.getIsSelect() == 1) {
                                            isSelect4_1 = true;
                                        }
                                    } else if (bean.getId() == 5) {
                                        if (bean.getIsSelect() == 1) {
                                            isSelect5_1 = true;
                                        }
                                    }
                                }
                                // Example with ids [0,1,2,3]: tapping 2 and later 3 gives
                                // onMultiSelected(0,1,1,0,0) on the second tap, since each flag is
                                // 1 only when its id is selected.
                                listener.onMultiSelected(isSelect1_1 ? 1 : 0,
                                        isSelect2_1 ? 1 : 0,
                                        isSelect3_1 ? 1 : 0,
                                        isSelect4_1 ? 1 : 0,
                                        isSelect5_1 ? 1 : 0
                                );
                            }
                        } else {
                            if (listener != null) {
                                // In this mode the entity is passed after its isSelect flag has
                                // been toggled, so the listener sees the new state.
                                listener.onItemSelected(item);
                            }
                        }
                        // Every tap that reaches this point refreshes all rows and closes the
                        // popup, so each opening applies one change.
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
                TextView nameTv = holder.getView(R.id.tv_name);
                RoundImageView flag = holder.getView(R.id.riv_qz);
                holder.setVisible(R.id.riv_qz, filterType != 0);
                String region = item.getRegion();
                // Only region MY, in any letter case, gets the Malaysia flag; null and every other
                // region get the Taiwan flag.
                if (region != null && "MY".equalsIgnoreCase(region)) {
                    flag.setImageResource(R.mipmap.icon_malaysia_small_qz);
                } else {
                    flag.setImageResource(R.mipmap.icon_chinese_taiwan_small_qz);
                }
                // Both branches reset the check icon, colour and boldness, so recycled rows match
                // their entity's current flag.
                if (item.getIsSelect() == 1) {// 选中状态
                    CommonHelper.setViewVisibility(holder.getView(R.id.iv_select), View.VISIBLE);
                    nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    TextViewUtil.addFakeBold(nameTv);
                } else {// 其余呢不是选中状态
                    CommonHelper.setViewVisibility(holder.getView(R.id.iv_select), View.INVISIBLE);
                    nameTv.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    TextViewUtil.addUnFakeBold(nameTv);
                }
                nameTv.setText(item.getName());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public TypeFilterPopup setListener(OnFilterSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnFilterSelectListener {
        void onItemSelected(CommonTypeEntity entity);

        void onMultiSelected(int isSelect1, int isSelect2, int isSelect3, int isSelect4, int isSelect5);
    }

}
