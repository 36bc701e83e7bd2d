/*
 * Sets an intimacy level icon on an ImageView and decides from saved configuration whether that
 * view is shown for a function code. On first use, the saved JSON list from OtherManager is parsed
 * into the static map keyed by code, and later calls reuse that map. The level picks both the
 * entry in the code's value list that controls visibility and the icon that is drawn.
 */
package com.jallalor.yyhj_lib.database;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.IntimacyFuncItemBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntimacyConstant {
    public static void setIntimacyImageViewIcon(Context context, ImageView intimacyView, int levelValue, String funcCode) {
        // The map is filled only while empty, so if nothing is saved or the list yields no items,
        // parsing is tried again on every call.
        if (map.isEmpty()) {
            String saveIntimacyFuncList = OtherManager.getInstance(context).getSaveIntimacyFuncList();
            if (!TextUtils.isEmpty(saveIntimacyFuncList)) {
                List<IntimacyFuncItemBean> intimacyFuncItemBeans = GsonUtils.getListFromGson(saveIntimacyFuncList, IntimacyFuncItemBean.class);
                if (intimacyFuncItemBeans != null) {
                    for (IntimacyFuncItemBean intimacyFuncItemBean : intimacyFuncItemBeans) {
                        String code = intimacyFuncItemBean.getCode();
                        // A later item with the same code replaces the earlier one.
                        map.put(code, intimacyFuncItemBean);
                    }
                }
            }
        }
        if (map.containsKey(funcCode)) {
            //密切功能显示判断
            IntimacyFuncItemBean intimacyFuncItemBean = map.get(funcCode);
            if (intimacyFuncItemBean != null) {
                List<Integer> values = intimacyFuncItemBean.getValues();
                // levelValue is used directly as the list index: with values [0,0,1], level 2
                // reads 1 and shows the view, level 1 hides it, and level 3 leaves visibility
                // unchanged.
                if (levelValue < values.size()) {
                    Integer integer = values.get(levelValue);
                    CommonHelper.setViewVisibility(intimacyView, integer > 0 ? View.VISIBLE : View.GONE);
                }
            }
        }
        // Levels 1 to 10 each get their own icon; any other level, such as 0 or 11, keeps the
        // level one icon.
        int resId = R.mipmap.icon_intimate_level_one_icon;
        switch (levelValue) {
            case 1:
                resId = R.mipmap.icon_intimate_level_one_icon;
                break;
            case 2:
                resId = R.mipmap.icon_intimate_level_two_icon;
                break;
            case 3:
                resId = R.mipmap.icon_intimate_level_three_icon;
                break;
            case 4:
                resId = R.mipmap.icon_intimate_level_four_icon;
                break;
            case 5:
                resId = R.mipmap.icon_intimate_level_five_icon;
                break;
            case 6:
                resId = R.mipmap.icon_intimate_level_six_icon;
                break;
            case 7:
                resId = R.mipmap.icon_intimate_level_seven_icon;
                break;
            case 8:
                resId = R.mipmap.icon_intimate_level_eight_icon;
                break;
            case 9:
                resId = R.mipmap.icon_intimate_level_nine_icon;
                break;
            case 10:
                resId = R.mipmap.icon_intimate_level_ten_icon;
                break;
            default:
                break;
        }
        intimacyView.setImageResource(resId);
    }

    /**
     * Shared by all calls and not cleared here, so configuration saved after the first fill is not
     * picked up.
     */
    private static Map<String, IntimacyFuncItemBean> map = new HashMap<>();

}
