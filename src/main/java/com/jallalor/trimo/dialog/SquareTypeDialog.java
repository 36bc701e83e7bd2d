/*
 * Bottom sheet for picking one of three feed sort orders (newest, hottest, most comments), laid
 * out as a single row of a three-column grid. onCreateView fills the shared types list and binds
 * it to an adapter. Tapping a cell reports that type's id to the listener, moves the selection
 * flag to the tapped entry, redraws and dismisses. Selection is held in each entry's isSelect
 * flag, which is 1 for selected and 0 otherwise.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:    类型dialog
 */
public class SquareTypeDialog extends BottomBaseDialog<SquareTypeDialog> implements View.OnClickListener {

    public Context context;

    public RecyclerView recyclerView;
    public CommonAdapter<CommonTypeEntity> adapter;
    public List<CommonTypeEntity> types = new ArrayList<>();

    public OnTypeSelectedListener listener;

    public SquareTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SquareTypeDialog setListener(OnTypeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();

        // Any view routed here closes the dialog, whatever its id.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_square_type, null);

        // Entries are appended each time onCreateView runs, and ids 1 to 3 are what the listener
        // receives. The first entry is built with an extra constructor argument that the other two
        // omit.
        types.add(new CommonTypeEntity(1, context.getString(R.string.newest), 1));
        types.add(new CommonTypeEntity(2, context.getString(R.string.hotest)));
        types.add(new CommonTypeEntity(3, context.getString(R.string.most_comments)));

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));


        adapter = new CommonAdapter<CommonTypeEntity>(context, R.layout.item_square_type, types) {
            @Override
            public void convert(ViewHolder viewHolder, CommonTypeEntity type, final int position) {
                viewHolder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The id is reported first. Then every flag is cleared and only the tapped
                        // position is set, so exactly one entry is marked selected when
                        // notifyDataSetChanged rebinds the cells.
                        if (listener != null)
                            listener.onTypeSelected(type.getId());
                        for (CommonTypeEntity entity : types) {
                            entity.setIsSelect(0);
                        }
                        types.get(position).setIsSelect(1);
                        notifyDataSetChanged();

                        dismiss();
                    }
                });


                TextView nameView = (TextView) viewHolder.getView(R.id.name_tv);
                View lineView = viewHolder.getView(R.id.line_v);

                // A selected cell shows the underline and darker text at size 40, except the cell
                // at position 2, which uses 30. Unselected cells use size 20 with lighter text and
                // no underline.
                if (type.getIsSelect() == 1) {
                    CommonHelper.setViewVisibility(lineView, View.VISIBLE);
                    nameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_595a4f));
                    if (position == 2) {
                        nameView.setTextSize(30);
                    } else {
                        nameView.setTextSize(40);
                    }
                } else {
                    CommonHelper.setViewVisibility(lineView, View.GONE);
                    nameView.setTextColor(ContextCompat.getColor(mContext, R.color.color_bfc0ba));
                    nameView.setTextSize(20);
                }

                nameView.setText(type.getName());
            }
        };
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void setUiBeforShow() {
    }


    /**
     * 显示时不使本窗口焦点外区域变暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * 类型选择
     */
    public interface OnTypeSelectedListener {
        void onTypeSelected(int id);
    }
}
