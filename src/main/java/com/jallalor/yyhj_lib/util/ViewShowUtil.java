/*
 * Shows a flag tag for a country code on an ImageView, using a shared static map from the codes
 * MY, SG and TW to icons that is filled on first use; other non-empty codes get a generic icon,
 * and an empty or null code hides the view.
 */
package com.jallalor.yyhj_lib.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.yyhj_lib.R;

import java.util.HashMap;
import java.util.Map;

public class ViewShowUtil {

    public static Map<String,Integer> map = new HashMap<>();
    public static void setCountryQz(ImageView iv_qz , String country){
        if(map.isEmpty()){
            map.put("MY", R.mipmap.icon_malaysia_qz_tag);
            map.put("SG", R.mipmap.icon_singapore_qz_tag);
            map.put("TW", R.mipmap.icon_chinese_taiwan_qz_tag);
        }
        if(!TextUtils.isEmpty(country)){
            CommonHelper.setViewVisibility(iv_qz , View.VISIBLE);
            if(map.containsKey(country)){
                iv_qz.setImageResource(map.get(country));
            }else{
                iv_qz.setImageResource(R.mipmap.icon_other_qz_tag);
            }
        }else{
            CommonHelper.setViewVisibility(iv_qz , View.GONE);
        }
    }
}
