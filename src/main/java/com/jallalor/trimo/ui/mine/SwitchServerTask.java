/*
 * When run, it dismisses the activity's loading dialog and saves the switch flag as true. It then
 * shows a toast naming the chosen server, using the switch_to_other string.
 */
package com.jallalor.trimo.ui.mine;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.WKToast;

public class SwitchServerTask implements Runnable {

    public final ServerClickListener listener;

    public SwitchServerTask(ServerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.adapter.activity.dissprogressDialog();
        listener.adapter.activity.otherManager.saveIsSwitchServer(true);
        WKToast.show(ServerListAdapter.getAdapterContext(listener.adapter)
                .getString(R.string.switch_to_other, listener.data.getServer_name()));
    }
}
