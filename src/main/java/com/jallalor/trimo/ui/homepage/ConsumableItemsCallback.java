/*
 * Turns the server's consumable-item response into the item list that a call from the personal
 * homepage offers, then either shows a selection dialog or starts the call directly through
 * PersonalHomepage2Activity.startCall. The list and several call settings are static fields on
 * SingleCallActivity, so they are shared with the call screen and overwritten on every successful
 * response. The path depends on the user's format-price flag together with type 2. The dialog
 * listeners created here read activity and type back from this callback when the user confirms.
 */
package com.jallalor.trimo.ui.homepage;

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
    public final PersonalHomepage2Activity activity;
    /**
     * Call type passed unchanged to startCall and compared with 2 to choose between the Doba path
     * and the plain path.
     */
    public final int type;

    public ConsumableItemsCallback(PersonalHomepage2Activity observer, int pType) {
        this.activity = observer;
        this.type = pType;
    }

    @Override
    public void onSuccess(BaseBean<ConsumableItemBean> itemBeanBaseBean) {
        // A non-zero code returns without touching the shared list and without showing anything.
        if (itemBeanBaseBean.getCode() == 0) {
            // 清空数据，重新增加
            if (SingleCallActivity.consumableItemDataBeanList == null) {
                SingleCallActivity.consumableItemDataBeanList = new ArrayList<>();
            }
            // The static list is reused across requests, so it is emptied before refilling;
            // otherwise entries from an earlier response would appear twice.
            SingleCallActivity.consumableItemDataBeanList.clear();
            if (itemBeanBaseBean.getData() != null) {
                // Doba path for type 2: the video prop comes first, and a diamond entry follows
                // only when the server allows diamonds.
                if (PersonalHomepage2Activity.getUserInfo(activity).isFormat_price() && type == 2) {
                    SingleCallActivity.allow_diamond = itemBeanBaseBean.getData().isAllow_diamond();
                    ConsumableItemBean.ConsumableItemDataBean videoPropsData = itemBeanBaseBean.getData().getPrivacy_video_prop();
                    if (videoPropsData != null) {
                        // 服务器返回的时长为 分钟
                        SingleCallActivity.mUsetime = videoPropsData.getCnt() * 60L;
                        SingleCallActivity.consumableItemDataBeanList.add(videoPropsData);
                    }
                    if (SingleCallActivity.allow_diamond) {
                        // Diamonds appear as a synthetic item with id and propid 1001 holding the
                        // wallet's diamond count; 1001 is also the pair startCall gets when no
                        // dialog is shown.
                        ConsumableItemBean.ConsumableItemDataBean diamondsBean = new ConsumableItemBean.ConsumableItemDataBean();
                        diamondsBean.setId(1001);
                        diamondsBean.setPropid(1001);
                        diamondsBean.setCnt(PersonalHomepage2Activity.getWallet(activity).getDiamond());
                        SingleCallActivity.consumableItemDataBeanList.add(diamondsBean);
                    }
                } else {
                    // On the plain path the diamond entry is always added first, ahead of any
                    // server props.
                    ConsumableItemBean.ConsumableItemDataBean diamondsBean = new ConsumableItemBean.ConsumableItemDataBean();
                    diamondsBean.setId(1001);
                    diamondsBean.setPropid(1001);
                    diamondsBean.setCnt(PersonalHomepage2Activity.getWallet(activity).getDiamond());
                    SingleCallActivity.consumableItemDataBeanList.add(diamondsBean);
                }

                // 再添加道具
                if (itemBeanBaseBean.getData().getData() != null &&
                        itemBeanBaseBean.getData().getData().size() > 0) {
                    // Server props are appended after the diamond or video-prop entries, keeping
                    // those at the top of the dialog.
                    SingleCallActivity.consumableItemDataBeanList.addAll(itemBeanBaseBean.getData().getData());
                }
            }
            // The Doba dialog opens even for a single entry; with an empty list the call starts on
            // diamonds only when they are allowed, and otherwise nothing happens.
            if (PersonalHomepage2Activity.getUserInfo(activity).isFormat_price() && type == 2) {
                if (SingleCallActivity.consumableItemDataBeanList.size() > 0) {
                    new DobaSelectConsumableItemsDialog(PersonalHomepage2Activity.getDobaContext(activity))
                            .setTitle(PersonalHomepage2Activity.getDobaResources(activity).getString(R.string.choose_to_consume_props))
                            .setDatas(SingleCallActivity.consumableItemDataBeanList, SingleCallActivity.mDobaVideodiamond, SingleCallActivity.isDobaVideo)
                            .setOnClickListener(new DobaSelectItemClickListener(this))
                            .show();
                } else {
                    if (SingleCallActivity.allow_diamond) {
                        PersonalHomepage2Activity.startCall(activity, type, 1001, 1001, false, 0);
                    }
                }
            } else {
                // The threshold is 1 because the diamond entry fills the first slot whenever data
                // was present, so a lone diamond entry or an empty list skips the dialog and calls
                // with the 1001 ids.
                if (SingleCallActivity.consumableItemDataBeanList.size() > 1) {
                    new SelectConsumableItemsDialog(PersonalHomepage2Activity.getSelectContext(activity))
                            .setTitle(PersonalHomepage2Activity.getSelectResources(activity).getString(R.string.select_video_props))
                            .setDatas(SingleCallActivity.consumableItemDataBeanList)
                            .setOnClickListener(new SelectItemClickListener(this))
                            .show();
                } else {
                    PersonalHomepage2Activity.startCall(activity, type, 1001, 1001, false, 0);
                }
            }
        }
    }

    @Override
    public void onError(ApiException e) {
        // A failed request only shows the error text; the shared list keeps its previous contents.
        WKToast.show(e.getDisplayMessage());
    }
}
