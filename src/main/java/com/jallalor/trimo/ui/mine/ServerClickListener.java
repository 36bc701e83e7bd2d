/*
 * Handles a tap on one server row. If the row is not already selected, it records the row as
 * selected in the activity, shows the server name and saves its flag. It then points the API base
 * URL at the first entry of one of two URL lists, shows a loading dialog and schedules
 * SwitchServerTask to run two seconds later.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.ServerBean;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

public class ServerClickListener implements View.OnClickListener {

    public final ServerListAdapter adapter;
    public final int position;
    public final ServerBean data;

    public ServerClickListener(ServerListAdapter adapter, int position, ServerBean data) {
        this.adapter = adapter;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        int selectedServerIndex = adapter.activity.selectedServerIndex;
        // Tapping the row that is already selected does nothing, so there is no URL change, dialog
        // or delayed task.
        if (selectedServerIndex == position){
            return;
        }
        adapter.activity.selectedServerIndex = position;
        String server_name = data.getServer_name();
        adapter.activity.serverText.setText(server_name);
        boolean chn = data.isChn();
        adapter.activity.otherManager.saveIsChn(chn);

        // A true chn value selects hkApiUrls[0]; false selects apiUrls[0].
        if (chn) {
            ApiProvider.setBaseUrl(AppConfig.hkApiUrls[0]);
        }else {
            ApiProvider.setBaseUrl(AppConfig.apiUrls[0]);
        }

        adapter.activity.showLoadingProgressDialog();
        adapter.activity.serverText.postDelayed(new SwitchServerTask(this),
                2 * 1000);
        // Redraws every row so that convert moves the check icon to the new selectedServerIndex.
        adapter.notifyDataSetChanged();
    }
}
