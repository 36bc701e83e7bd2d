/*
 * Binds each country row for a region picker. The row gets one of two flag icons, chosen by its
 * code, and its name. It is highlighted when its code matches the fragment's bellong_country. Each
 * bind of the highlighted row also saves that country as JSON through the fragment's
 * sharedManager. The rows share the fragment's state with RegionClickListener, which changes
 * bellong_country and asks for a redraw, so the highlight follows the last tap.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class RegionAdapter extends CommonAdapter<CountriesBean> {
    public final HomeMakeFriends3Fragment fragment;

    public RegionAdapter(HomeMakeFriends3Fragment fragment, Context context, int layoutId, List<CountriesBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    /**
     * Lets RegionClickListener get this adapter's context to build its dialog.
     */
    public static Context getAdapterContext(RegionAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, final CountriesBean s, int position) {
        RoundImageView riv_region = holder.getView(R.id.riv_region);
        final String countryCode = s.getCode();
        // Calling equalsIgnoreCase on the constant also handles a null code: a null code gets the
        // second icon.
        if ("MY".equalsIgnoreCase(countryCode)) {
            riv_region.setImageResource(R.mipmap.icon_malaysia_qz);
        } else {
            riv_region.setImageResource(R.mipmap.icon_chinese_taiwan_qz);
        }
        holder.setText(R.id.tv_region, s.getName());
        // A row matches when its code equals the fragment's bellong_country, ignoring
        // case.
        if (fragment.bellong_country != null && fragment.bellong_country.equalsIgnoreCase(countryCode)) {
            holder.setTextColor(R.id.tv_region, ContextCompat.getColor(mContext, R.color.white));
            holder.setBackgroundRes(R.id.ll_region, R.drawable.shape_c2a38f_100radius_bg);
            // This runs every time the selected row is bound, so the stored region matches the
            // highlighted row after each redraw. A serialization or save failure is ignored so
            // that binding can continue.
            try {
                String saveBelongingRegion = GsonUtils.toJson(s);
                fragment.sharedManager.setSaveBelongingRegion(saveBelongingRegion);
            } catch (Exception ignored) {
            }
        } else {
            holder.setTextColor(R.id.tv_region, ContextCompat.getColor(mContext, R.color.color_cdb4a2));
            holder.setBackgroundRes(R.id.ll_region, R.drawable.shape_cdb4a2_1stroke_ffffff_solid_100radius_bg);
        }
        // A new listener is made on each bind, holding this row's bean and code.
        holder.setOnClickListener(R.id.ll_region, new RegionClickListener(this, s, countryCode));
    }
}
