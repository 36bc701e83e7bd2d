/*
 * Fills the static list SingleCallActivity.consumableItemDataBeanList from the server's consumable
 * call props. It then either lets the user pick props in a dialog or goes straight to
 * CommonService.useCallProp. One test picks the path. A video call (callType 2) whose fee has
 * isFormat_price() uses the Doba dialog and may leave diamonds out. Every other case adds a
 * diamond entry with id 1001 when data is present, and shows the plain selection dialog only when
 * the list holds more than one entry. The static fields written here are also read by the call
 * screen and by DobaConsumableOkListener.
 */
package com.jallalor.trimo.service;

import android.app.Activity;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.callkit.SingleCallActivity;

import java.util.ArrayList;

public class ConsumableItemsCallback implements AppApiRepository.ResultCallback<BaseBean<ConsumableItemBean>> {
    public final CommonService commonService;
    public final MessageFeeBean messageFee;
    public final int callType;
    public final Activity activity;
    public final InfoBean infoBean;

    public ConsumableItemsCallback(CommonService commonService, MessageFeeBean messageFee, int callType, Activity activity,InfoBean infoBean) {
        this.commonService = commonService;
        this.messageFee = messageFee;
        this.callType= callType;
        this.activity= activity;
        this.infoBean = infoBean;
    }

    @Override
    public void onSuccess(BaseBean<ConsumableItemBean> consumableItemBeanBaseBean) {
        // Only code 0 counts as success; any other code changes nothing and shows no dialog.
        if (consumableItemBeanBaseBean.getCode() == 0) {
            //获取消费道具成功
            if(SingleCallActivity.consumableItemDataBeanList==null){
                SingleCallActivity.consumableItemDataBeanList = new ArrayList<> ();
            }
            // The static list is reused across requests, so it is cleared before each fill. When
            // getData() is null, it stays empty.
            SingleCallActivity.consumableItemDataBeanList.clear();
            if(consumableItemBeanBaseBean.getData()!=null){
                //新版钻石配置 并且是视频
                if(messageFee.isFormat_price() &&callType==2){
                    // allow_diamond is updated only on this path, so on other paths it keeps
                    // whatever value an earlier request left.
                    SingleCallActivity.allow_diamond = consumableItemBeanBaseBean.getData().isAllow_diamond();
                    if(consumableItemBeanBaseBean.getData().getPrivacy_video_prop()!=null){
                        // mUsetime is the prop's count times 60; for example, a count of 3 gives
                        // 180. The prop entry goes into the list first.
                        SingleCallActivity.mUsetime=consumableItemBeanBaseBean.getData().getPrivacy_video_prop().getCnt()*60L;
                        SingleCallActivity.consumableItemDataBeanList.add(consumableItemBeanBaseBean.getData().getPrivacy_video_prop());
                    }

                    if(SingleCallActivity.allow_diamond) {
                        // The diamond entry uses 1001 as both id and prop id, with the user's
                        // stored diamond balance as its count. The same 1001 pair is passed to
                        // useCallProp when no dialog is shown.
                        ConsumableItemBean.ConsumableItemDataBean diamondBean = new ConsumableItemBean.ConsumableItemDataBean();
                        diamondBean.setId(1001);
                        diamondBean.setPropid(1001);
                        diamondBean.setCnt(commonService.sharedManager.getDiamond());
                        SingleCallActivity.consumableItemDataBeanList.add(diamondBean);
                    }

                }else{
                    // Outside the Doba video path, the diamond entry is added whenever data is
                    // present, so it always comes first in the list.
                    ConsumableItemBean.ConsumableItemDataBean diamondBean = new ConsumableItemBean.ConsumableItemDataBean();
                    diamondBean.setId(1001);
                    diamondBean.setPropid(1001);
                    diamondBean.setCnt(commonService.sharedManager.getDiamond());
                    SingleCallActivity.consumableItemDataBeanList.add(diamondBean);
                }

              // Server items are appended after the prop and diamond entries.
              if(consumableItemBeanBaseBean.getData().getData()!=null && !consumableItemBeanBaseBean.getData().getData().isEmpty()){
                  SingleCallActivity.consumableItemDataBeanList.addAll(consumableItemBeanBaseBean.getData().getData());
              }

            }
            // Repeats the earlier test, so the dialog chosen matches the way the list was built.
            if(messageFee.isFormat_price() &&callType==2){
                //新版钻石配置 并且是视频

                if(!SingleCallActivity.consumableItemDataBeanList.isEmpty()) {
                    // Opens the Doba dialog with the list, the stored video diamond amount and
                    // isDobaVideo. The user's choice comes back through DobaConsumableOkListener.
                    new DobaSelectConsumableItemsDialog(activity).setTitle(activity.getString(R.string.choose_to_consume_props)).setDatas(SingleCallActivity.consumableItemDataBeanList, SingleCallActivity.mDobaVideodiamond, SingleCallActivity.isDobaVideo).setOnClickListener(new DobaConsumableOkListener(this)).show();
                } else if (SingleCallActivity.allow_diamond) {
                    // With an empty list, diamonds are used directly if they are allowed; if not,
                    // nothing happens.
                    commonService.useCallProp(callType, 1001, 1001,false,0,messageFee,infoBean);
                }

            }else{
                // A list of only the diamond entry (size 1) offers nothing to choose, so the
                // dialog is skipped.
                if(SingleCallActivity.consumableItemDataBeanList.size()>1) {
                    new SelectConsumableItemsDialog(activity).setTitle(activity.getString(R.string.select_video_props)).setDatas(SingleCallActivity.consumableItemDataBeanList).setOnClickListener(new ConsumableOkListener(this)).show();
                } else {
                    // With zero or one entry, the call goes ahead with the diamond pair 1001/1001,
                    // the free flag false and 0 diamonds to pay.
                    commonService.useCallProp(callType, 1001, 1001,false,0,messageFee,infoBean);
                }

            }

        }
    }

    @Override
    public void onError(ApiException e) {
        // A failure only shows the error's display message, and the call does not go ahead.
        WKToast.show(e.getDisplayMessage());
    }
}
