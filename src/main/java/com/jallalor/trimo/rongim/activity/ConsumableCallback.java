/*
 * Handles the server's list of consumable props before a call and decides whether to show a picker
 * or charge directly. On a success code of 0 it rebuilds the shared static list in
 * SingleCallActivity. That list holds a diamond entry with id 1001 carrying the user's diamond
 * count, plus any server items. For a video call with request type 2, the privacy video prop comes
 * first and the diamond entry is added only when allowed. It then shows one of two selection
 * dialogs, whose click listeners call ConversationActivity.applyConsumableItem, or calls it
 * directly with the diamond entry.
 */
package com.jallalor.trimo.rongim.activity;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.widget.WKToast;

import io.rong.callkit.SingleCallActivity;

import java.util.ArrayList;

public class ConsumableCallback implements AppApiRepository.ResultCallback<BaseBean<ConsumableItemBean>> {

    /**
     * The activity and request type are kept here so the click listeners can reach them through
     * this callback.
     */
    public final ConversationActivity activity;
    public final int requestType;

    public ConsumableCallback(ConversationActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onSuccess(BaseBean<ConsumableItemBean> result) {
        if (result.getCode() == 0) {

            // The list is static and shared with SingleCallActivity. It is created on first use
            // and cleared on each response, so old items never mix with new ones.
            if (SingleCallActivity.consumableItemDataBeanList == null) {
                SingleCallActivity.consumableItemDataBeanList = new ArrayList<>();
            }
            SingleCallActivity.consumableItemDataBeanList.clear();
            if (result.getData() != null) {
                if (ConversationActivity.isVideoCall(activity) && requestType == 2) {
                    SingleCallActivity.allow_diamond = result.getData().isAllow_diamond();

                    if (result.getData().getPrivacy_video_prop() != null) {
                        // The prop count is converted to seconds of use; for example, a count of 3
                        // gives 180.
                        SingleCallActivity.mUsetime = result.getData().getPrivacy_video_prop().getCnt() * 60L;
                        SingleCallActivity.consumableItemDataBeanList.add(result.getData().getPrivacy_video_prop());
                    }
                    if(SingleCallActivity.allow_diamond){
                        ConsumableItemBean.ConsumableItemDataBean diamondItem = new ConsumableItemBean.ConsumableItemDataBean();
                        diamondItem.setId(1001);
                        diamondItem.setPropid(1001);
                        diamondItem.setCnt(ConversationActivity.getSharedManager(activity).getDiamond());
                        SingleCallActivity.consumableItemDataBeanList.add(diamondItem);
                    }
                }else{
                    ConsumableItemBean.ConsumableItemDataBean diamondItem = new ConsumableItemBean.ConsumableItemDataBean();
                    diamondItem.setId(1001);
                    diamondItem.setPropid(1001);
                    diamondItem.setCnt(ConversationActivity.getSharedManager(activity).getDiamond());
                    SingleCallActivity.consumableItemDataBeanList.add(diamondItem);
                }

                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                    SingleCallActivity.consumableItemDataBeanList.addAll(result.getData().getData());
                }
            }


            // For video calls with request type 2, the picker appears whenever any entry exists.
            // With an empty list, the diamond charge is applied only if diamonds are allowed;
            // otherwise nothing happens.
            if (ConversationActivity.isVideoCall(activity) && requestType == 2) {
                if (SingleCallActivity.consumableItemDataBeanList.size() > 0) {
                    new DobaSelectConsumableItemsDialog(ConversationActivity.getActivityContext(activity)).setTitle(ConversationActivity.getDialogContext(activity).getString(R.string.choose_to_consume_props)).setDatas(SingleCallActivity.consumableItemDataBeanList,SingleCallActivity.mDobaVideodiamond,SingleCallActivity.isDobaVideo).setOnClickListener(new DobaItemsClickListener(this)).show();
                } else {
                    if (SingleCallActivity.allow_diamond) {
                        ConversationActivity.applyConsumableItem(activity, requestType, 1001, 1001, false, 0L);
                    }
                }

            } else {
                //判断是否有相应道具，如果没有，直接扣费，有则弹出消耗道具选择弹窗
                if (SingleCallActivity.consumableItemDataBeanList.size() > 1) {
                    new SelectConsumableItemsDialog(ConversationActivity.getViewContext(activity)).setTitle(ConversationActivity.getHostContext(activity).getString(R.string.select_video_props))
                            .setDatas(SingleCallActivity.consumableItemDataBeanList).setOnClickListener(new ItemsClickListener(this)).show();
                } else {
                    // Charges directly with 1001 as both prop id and quantity, the same id used
                    // for the diamond entry.
                    ConversationActivity.applyConsumableItem(activity, requestType, 1001, 1001, false, 0L);
                }
            }

        }
    }

    @Override
    public void onError(ApiException e) {
        // Errors are only shown as a toast; no dialog or charge follows.
        WKToast.show(e.getDisplayMessage());
    }
}
