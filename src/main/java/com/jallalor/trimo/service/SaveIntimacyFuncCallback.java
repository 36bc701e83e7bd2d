/*
 * Receives the intimacy-function list from the API and stores it as JSON through the owning
 * service's otherManager.
 */
package com.jallalor.trimo.service;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.util.GsonUtils;

import java.util.List;

public class SaveIntimacyFuncCallback implements AppApiRepository.ResultCallback<BaseBean<List<IntimacyFuncItemBean>>> {

    public final CommonService service;

    public SaveIntimacyFuncCallback(CommonService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(BaseBean<List<IntimacyFuncItemBean>> actRegisterBeanBaseBean) {
        // A null response, a false status or null data leaves the stored list unchanged.
        if (actRegisterBeanBaseBean != null && actRegisterBeanBaseBean.isStatu() && actRegisterBeanBaseBean.getData() != null){
            String json = GsonUtils.toJson(actRegisterBeanBaseBean.getData());
            service.otherManager.setSaveIntimacyFuncList(json);
        }
    }

    /**
     * Failures are ignored, so any list saved earlier stays in place.
     */
    @Override
    public void onError(ApiException e) {

    }

}
