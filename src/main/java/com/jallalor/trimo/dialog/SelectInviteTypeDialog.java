/*
 * Dialog that lets the user pick one invite option from a list of four, with ids 1, 3, 5 and 0 and
 * the first preselected, and then reports the choice. Tapping a row makes it the only selected
 * entity, re-renders the list and stores its id in selectedType. The yes button passes that id to
 * SelectListener.onSelect and the no button calls onNoClick. Every click handled by onClick,
 * including the close icon, ends by dismissing the dialog.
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
import com.jallalor.trimo.model.CommonTypeEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class SelectInviteTypeDialog extends BaseDialog<SelectInviteTypeDialog> implements View.OnClickListener {

    public TextView yesButton,noButton;

    public ImageView closeView;

    public RecyclerView recyclerView;

    public List<CommonTypeEntity> types;

    public Context context;
    public CommonAdapter<CommonTypeEntity> adapter;

    /**
     * Defaults to 1 to match the option created as selected in onCreateView; the two must agree,
     * or yes would report an option that is not highlighted.
     */
    public int selectedType = 1;

    public SelectListener listener;

    public SelectInviteTypeDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public SelectInviteTypeDialog setOnSelectListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_select_invite_type, null);
        closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        recyclerView =view.findViewById(R.id.recyclerview);
        types = new ArrayList<>();
        // The first argument is the id sent to onSelect and the last is the initial selection
        // flag; exactly one entry starts selected.
        types.add(new CommonTypeEntity(1,mContext.getString(R.string.free_one_min),1));
        types.add(new CommonTypeEntity(3,mContext.getString(R.string.free_three_min),0));
        types.add(new CommonTypeEntity(5,mContext.getString(R.string.free_five_min),0));
        types.add(new CommonTypeEntity(0,mContext.getString(R.string.normal_charge),0));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CommonTypeEntity>(context,R.layout.dialog_select_invite_type_item,types) {
            @Override
            public void convert(ViewHolder holder, final CommonTypeEntity entity, int position) {
                holder.setOnClickListener(R.id.fl_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row that is already selected does nothing. Otherwise all
                        // flags are cleared first so that only one row stays highlighted, and the
                        // whole list is redrawn because the previous row also changes.
                        if (entity.getIsSelect() != 1) {
                            for (CommonTypeEntity typeEntity : types) {
                                typeEntity.setIsSelect(0);
                            }
                            entity.setIsSelect(1);
                            notifyDataSetChanged();
                            selectedType = entity.getId();
                        }
                    }
                });
                // Selected rows get the accent outline, accent text and a visible check icon; the
                // other rows get the grey outline and dark text.
                holder.setBackgroundRes(R.id.fl_content, entity.getIsSelect() == 1 ? R.drawable.shape_c2a38f_2stroke_ffffff_solid_8radius_bg : R.drawable.shape_efefef_stroke_ffffff_solid_8radius_bg);
                holder.setTextColor(R.id.tv_name, entity.getIsSelect() == 1 ? ContextCompat.getColor(mContext, R.color.color_c2a38f) : ContextCompat.getColor(mContext, R.color.color_4a4843));
                holder.setText(R.id.tv_name,entity.getName());
                holder.setVisible(R.id.iv_select, entity.getIsSelect() == 1);
            }
        };
        recyclerView.setAdapter(adapter);
        noButton = view.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = view.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * The close icon has no case of its own and only reaches the dismiss below, so neither
     * listener method runs for it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onSelect(selectedType);
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onNoClick();
                }
                break;
        }
        // Runs after every branch, so yes and no both close the dialog after notifying the
        // listener.
        dismiss();
    }

    /**
     * Shows the dialog without background dimming.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface SelectListener {

        void onSelect(int type);

        void onNoClick();
    }



}
