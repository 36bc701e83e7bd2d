/*
 * Binds each price item to a row with a title, an input filled with the current price, a unit text
 * built from the weeks count and a line built from the rate. Each row's EditText is written into
 * the activity's costInputs under the price type, where saveCosts later reads it. A
 * CostFocusListener on the EditText handles the border highlight.
 */
package com.jallalor.trimo.ui.guardian;

import android.content.Context;
import android.widget.EditText;

import com.jallalor.networklib.bean.DyBloggerGetPriceBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * description：时间价格适配器
 */
public class PriceAdapter extends CommonAdapter<DyBloggerGetPriceBean.PricesBean> {
    /**
     * Owner of the costInputs map that each bind writes into.
     */
    private final GuardianAngelSettingActivity activity;


    public PriceAdapter(GuardianAngelSettingActivity activity, Context context, int layoutId, List<DyBloggerGetPriceBean.PricesBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    // 供焦点监听器读取适配器的 mContext
    public static Context getContext(PriceAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Returns the same context as getContext; CostFocusListener uses it for the unfocused colour.
     */
    public static Context getItemContext(PriceAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, DyBloggerGetPriceBean.PricesBean dataBean, int position) {
        // 设置输入框的外层样式
        RoundLinearLayout roundLinearLayout = holder.getView(R.id.rll_cost);
        // The EditText is stored by type, so rebinding the same type replaces the earlier view and
        // the map keeps the latest one.
        EditText editText = holder.getView(R.id.et_cost);
        // 存储
        activity.costInputs.put(dataBean.getType(), editText);
        CostFocusListener listener = new CostFocusListener(this, roundLinearLayout);
        editText.setOnFocusChangeListener(listener);
        // Picks the title by type; an unknown type leaves the title text unchanged.
        switch (dataBean.getType()){
            case "week":
                holder.setText(R.id.tv_guardian_cost_title,mContext.getString(R.string.week_guardian_cost));
                break;
            case "month":
                holder.setText(R.id.tv_guardian_cost_title,mContext.getString(R.string.month_guardian_cost));
                break;
            case "quarter":
                holder.setText(R.id.tv_guardian_cost_title,mContext.getString(R.string.season_guardian_cost));
                break;
            case "year":
                holder.setText(R.id.tv_guardian_cost_title,mContext.getString(R.string.year_guardian_cost));
                break;
            default:
                break;
        }
        // Each bind resets the input to the server price, so a value typed into a row is
        // overwritten when that row is bound again.
        editText.setText(String.valueOf(dataBean.getPrice()));
        holder.setText(R.id.tv_unit,mContext.getString(R.string._s_weeks,String.valueOf(dataBean.getWeeks())));
        holder.setText(R.id.tv_commission_sharing_ratio,mContext.getString(R.string.zuan_dengyu_many_integral,String.valueOf(dataBean.getRate())));
    }
}
