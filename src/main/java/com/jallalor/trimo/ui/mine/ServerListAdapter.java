/*
 * Binds ServerBean rows for SettingActivity's server list. Each bind reads the activity's
 * selectedServerIndex to choose the check icon and attaches a new ServerClickListener holding that
 * row's position and data.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.networklib.bean.ServerBean;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ServerListAdapter extends CommonAdapter<ServerBean> {

    public final SettingActivity activity;
    /**
     * Used only for its size, to find the last row.
     */
    public final List allServers;
    public ServerListAdapter(SettingActivity settingActivity, Context context, int layoutResId, List<ServerBean> datas, List allServers) {
        super(context, layoutResId, datas);
        this.activity = settingActivity;
        this.allServers = allServers;
    }

    /**
     * Static accessor that exposes mContext so SwitchServerTask can load a string resource.
     */
    public static Context getAdapterContext(ServerListAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, ServerBean data, int position) {
        ImageView itemView = holder.getView(R.id.iv_select_item);

        // With selectedServerIndex 2, only position 2 gets icon_check_sel and every other row gets
        // icon_check_def.
        if (activity.selectedServerIndex == position){
            itemView.setImageResource(R.mipmap.icon_check_sel);
        }else {
            itemView.setImageResource(R.mipmap.icon_check_def);
        }

        // The size comes from allServers, not from the bound datas list; with 3 servers, only
        // position 2 hides its divider line.
        if (position == allServers.size() - 1){
            holder.setVisible(R.id.view_line_setting_item,false);
        }else {
            holder.setVisible(R.id.view_line_setting_item,true);
        }

        holder.setText(R.id.tv_lang_setting_item, data.getServer_name());
        // The position and data are captured at bind time, so each tap reports the row as it was
        // last bound.
        holder.getView(R.id.ll_lang_setting_item).setOnClickListener(new ServerClickListener(this,  position,data));
    }
}
