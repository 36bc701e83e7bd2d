/*
 * Handles the reply to a consumable-items request before a call. It rebuilds the shared static
 * item list on SingleCallActivity from the reply and the user's diamond balance, then either shows
 * a selection dialog or starts the call at once through IMChatDialogActivity.startConsumableCall.
 * The message fee's format_price flag together with type 2 picks the path: one uses
 * DobaSelectConsumableItemsDialog with DobaItemSelectListener, the other uses
 * SelectConsumableItemsDialog with ItemSelectListener. Both listeners hold this callback and read
 * its activity and type when the user confirms.
 */
package com.jallalor.trimo.route.activitys;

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

public class ConsumableItemsCallback implements AppApiRepository.ResultCallback<BaseBean<ConsumableItemBean>> {
    public final IMChatDialogActivity activity;
    /**
     * Passed on unchanged to startConsumableCall; the value 2 together with format_price selects
     * the Doba dialog path.
     */
    public final int type;

    public ConsumableItemsCallback(IMChatDialogActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(BaseBean<ConsumableItemBean> result) {
        // Any non-zero code leaves the shared list and statics untouched and shows nothing.
        if (result.getCode() == 0) {

            if (SingleCallActivity.consumableItemDataBeanList == null) {
                SingleCallActivity.consumableItemDataBeanList = new ArrayList<>();
            }
            // The list is static and reused between requests, so it is emptied first; without
            // this, items from an earlier reply would appear again.
            SingleCallActivity.consumableItemDataBeanList.clear();

            if (result.getData() != null) {
                //格式化价格且为视频通话时
                if (IMChatDialogActivity.getMessageFee(activity).isFormat_price() && type == 2) {
                    //设置是否允许用户使用钻石
                    SingleCallActivity.allow_diamond = result.getData().isAllow_diamond();
                    //获取用户拥有的隐私通话道具
                    if (result.getData().getPrivacy_video_prop() != null) {
                        // For example, a cnt of 5 gives 300.
                        SingleCallActivity.mUsetime = result.getData().getPrivacy_video_prop().getCnt() * 60L; // 获取到道具时计算可供通话的最大时长
                        SingleCallActivity.consumableItemDataBeanList.add(result.getData().getPrivacy_video_prop());//需要显示在道具列表中给客户选择
                    }
                    // The diamond entry is a synthetic item with id and propid 1001 holding the
                    // user's diamond count; the direct-start calls below pass the same 1001 pair.
                    if (SingleCallActivity.allow_diamond) {
                        ConsumableItemBean.ConsumableItemDataBean bean = new ConsumableItemBean.ConsumableItemDataBean();
                        bean.setId(1001);
                        bean.setPropid(1001);
                        bean.setCnt(IMChatDialogActivity.getUserInfo(activity).getDiamond());//设置用户拥有的钻石
                        SingleCallActivity.consumableItemDataBeanList.add(bean);
                    }
                } else {
                    //添加用户钻石信息
                    ConsumableItemBean.ConsumableItemDataBean bean = new ConsumableItemBean.ConsumableItemDataBean();
                    // Outside the Doba path the diamond entry is always added when data is
                    // present, so the list then holds at least one item.
                    bean.setId(1001);
                    bean.setPropid(1001);
                    bean.setCnt(IMChatDialogActivity.getUserInfo(activity).getDiamond());//设置用户拥有的钻石
                    SingleCallActivity.consumableItemDataBeanList.add(bean);
                }
                //加入用户道具列表
                if (result.getData().getData() != null && result.getData().getData().size() > 0) {
                    SingleCallActivity.consumableItemDataBeanList.addAll(result.getData().getData());
                }
            }

            //格式化价格且为视频通话时
            if (IMChatDialogActivity.getMessageFee(activity).isFormat_price() && type == 2) {

                //当有可选项时，显示道具选择列表
                if (SingleCallActivity.consumableItemDataBeanList.size() > 0) {
                    //弹出选择道具对话框（包含钻石）
                    new DobaSelectConsumableItemsDialog(IMChatDialogActivity.getActivityContext3(activity))
                            .setTitle(IMChatDialogActivity.getPropContext(activity).getString(R.string.choose_to_consume_props))
                            .setDatas(SingleCallActivity.consumableItemDataBeanList, SingleCallActivity.mDobaVideodiamond, SingleCallActivity.isDobaVideo)
                            .setOnClickListener(new DobaItemSelectListener(this))
                            .show();
                } else {
                    //允许使用钻石时，直接使用钻石开启通话
                    if (SingleCallActivity.allow_diamond) {
                        // With data present and diamonds allowed, the diamond entry would already
                        // be in the list, so this runs only when the reply had no data.
                        // allow_diamond is then still the value from an earlier reply. If it is
                        // false, nothing happens.
                        IMChatDialogActivity.startConsumableCall(activity, type, 1001, 1001, false, 0L);
                    }
                }

            } else {
                //可选项多于一个时弹出选择对话框，否则直接使用钻石
                if (SingleCallActivity.consumableItemDataBeanList.size() > 1) {
                    //弹出选择对话框
                    new SelectConsumableItemsDialog(IMChatDialogActivity.getGuideContext(activity))
                            .setTitle(IMChatDialogActivity.getChatContext4(activity).getString(R.string.select_video_props))
                            .setDatas(SingleCallActivity.consumableItemDataBeanList)
                            .setOnClickListener(new ItemSelectListener(this))
                            .show();
                } else {
                    // Size 0 (no data) or 1 (only the diamond entry) starts the call directly with
                    // the 1001 pair, so the dialog appears only when at least one real item exists
                    // besides diamonds.
                    IMChatDialogActivity.startConsumableCall(activity, type, 1001, 1001, false, 0L);
                }
            }

        }
    }

    @Override
    public void onError(ApiException e) {
        // Errors only show a toast; no call starts and the shared list keeps its previous
        // contents.
        WKToast.show(e.getDisplayMessage());
    }
}
