/*
 * Binds each withdrawal record into one list row: name, amount with an "RM" suffix, date and a
 * coloured status badge. It fills the CommonAdapter convert callback, which runs for every row as
 * it is bound. The activity reference supplies status strings, and contextOf lets
 * RecordClickListener reach the adapter's protected mContext to open the detail dialog.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.widget.TextView;

import com.jallalor.networklib.bean.DrawMoneyRecordBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class DrawMoneyRecordAdapter extends CommonAdapter<DrawMoneyRecordBean> {


    private final DrawMoneyRecordActivity activity;

    public DrawMoneyRecordAdapter(DrawMoneyRecordActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    // Exposes the protected adapter context to the click listener
    public static Context contextOf(DrawMoneyRecordAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, DrawMoneyRecordBean bean, int position) {
        // A new listener is made on every bind so it captures the bean now shown, and a recycled
        // row opens the right record.
        holder.setOnClickListener(R.id.ll_content, new RecordClickListener(this, bean));
        // The top spacer shows only above the first row.
        holder.setVisible(R.id.view_top, position == 0);

        holder.setText(R.id.tv_operate, bean.getName());


        // Builds one styled text in the view: the amount at size 16 followed by "RM" at size 12.
        SpanUtils.with(((TextView) holder.getView(R.id.tv_rm)))
                .append(bean.getRm())
                .setFontSize(16, true)
                .append("RM")
                .setFontSize(12, true)
                .create();


        holder.setText(R.id.tv_date, bean.getDate());

        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        // Status 0, 1 and 2 select the processing, completed and rejected styles. Any other value
        // matches no case, so a recycled view keeps the colours and text from its last bind.
        switch (bean.getStatus()) {
            case 0:
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_595a4f));
                tvStatus.setBackgroundResource(R.drawable.shape_dcd7d6_5radius_bg);
                tvStatus.setText(activity.getString(R.string.txt_deal_withing));
                break;
            case 1:
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvStatus.setBackgroundResource(R.drawable.shape_c2a38f_5radius_bg);
                tvStatus.setText(activity.getString(R.string.txt_completed));
                break;
            case 2:
                tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tvStatus.setBackgroundResource(R.drawable.shape_ff7272_5radius_bg);
                tvStatus.setText(activity.getString(R.string.txt_rejected));
                break;
        }

    }
}
