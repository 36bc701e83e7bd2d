/*
 * Caches the user's VIP function list. A successful reply that carries data is serialized to JSON
 * and saved through commonService.otherManager.
 */
package com.jallalor.trimo.service;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;
import com.jallalor.yyhj_lib.util.GsonUtils;

import java.util.List;

public class VipFuncListCallback implements AppApiRepository.ResultCallback<BaseBean<List<UserVipFuncBean>>> {
    public final CommonService commonService;

    public VipFuncListCallback(CommonService commonService) {
        this.commonService = commonService;
    }

    @Override
    public void onSuccess(BaseBean<List<UserVipFuncBean>> listBaseBean) {
        // An empty list passes the null check and is saved like any other list.
        if (listBaseBean.isStatu()&&listBaseBean.getData()!=null) {
            String userVipFuncListStr = GsonUtils.toJson(listBaseBean.getData());
            commonService.otherManager.setSaveUserVipFuncList(userVipFuncListStr);
        }
    }

    /**
     * Errors are ignored, so any previously saved list is left as it is.
     */
    @Override
    public void onError(ApiException e) {

    }
}
