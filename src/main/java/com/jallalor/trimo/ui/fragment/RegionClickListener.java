/*
 * Handles a tap on a region row. A Taiwan row whose bean reports isCloseTw only opens a notice
 * dialog and changes nothing. Any other tap marks this bean as the only selected one in the
 * fragment's country list. It then stores the code as bellong_country, saves the bean as JSON, and
 * redraws the list. After that it shows a loading dialog, reloads the data with REFRESH, hides the
 * empty layout and posts an UPDATE_SQUARE_LIST event.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.dialog.TaiWanRegionDialog;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import java.util.List;

public class RegionClickListener implements View.OnClickListener {
    public final RegionAdapter adapter;
    public final CountriesBean bean;
    public final String countryCode;

    public RegionClickListener(RegionAdapter adapter, CountriesBean s, String countryCode) {
        this.adapter = adapter;
        this.bean = s;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(View v) {
        if (bean.isCloseTw() && "TW".equalsIgnoreCase(countryCode)) {
            new TaiWanRegionDialog(RegionAdapter.getAdapterContext(adapter), false).show();
            return;
        }
        // This only guards against other code that also synchronizes on the same list object.
        synchronized (adapter.fragment.countries) {
            for (CountriesBean b : adapter.fragment.countries) {
                b.setIsbSelect(false);
            }
            bean.setIsbSelect(true);
        }

        // This must be set before notifyListChanged, because RegionAdapter.convert compares each
        // row against bellong_country to decide which row to highlight.
        adapter.fragment.bellong_country = countryCode;
        String selectRegion = GsonUtils.toJson(bean);
        adapter.fragment.sharedManager.setSaveBelongingRegion(selectRegion);
        adapter.fragment.notifyListChanged();
        adapter.fragment.showLoadingProgressDialog();
        adapter.fragment.refreshAll(HttpResult.HttpResultLoadState.REFRESH);
        CommonHelper.setViewVisibility(adapter.fragment.emptyLayout, View.GONE);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_SQUARE_LIST));
    }
}
