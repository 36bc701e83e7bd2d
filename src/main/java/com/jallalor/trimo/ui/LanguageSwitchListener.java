/*
 * After a successful language switch, relaunches LoginActivity in a cleared task so the screen is
 * rebuilt with the new locale. Everything the user had entered or chosen is carried over as
 * extras: account, password, country as JSON, login type, sex, country code, the language list as
 * JSON and two flags. All values are read from the LoginActivity reached through the click
 * listener's adapter. A failed switch does nothing here.
 */
package com.jallalor.trimo.ui;

import android.content.Intent;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;

/**
 * 语言切换监听器
 */
public class LanguageSwitchListener implements AppUtil.OnSwitchLanguageListener {
    private final LanguageItemClickListener itemClickListener;

    public LanguageSwitchListener(LanguageItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void success() {
        LoginActivity.setLanguageSwitched(itemClickListener.adapter.activity,true);
        String account= LoginActivity.getAccountInput(itemClickListener.adapter.activity).getText().toString();
        String pwd= LoginActivity.getPasswordInput(itemClickListener.adapter.activity).getText().toString();
        String country= GsonUtils.toJson(LoginActivity.getSelectedCountry(itemClickListener.adapter.activity));
        Intent intent = new Intent(itemClickListener.adapter.activity, LoginActivity.class);
        intent.putExtra("account",account);//账号
        intent.putExtra("pwd",pwd);//密码
        intent.putExtra("country",country);//国家
        intent.putExtra("isSelectLang", LoginActivity.isLanguageSelected(itemClickListener.adapter.activity));//是否已选择语言类型
        intent.putExtra("type", LoginActivity.getLoginType(itemClickListener.adapter.activity));
        intent.putExtra("sex",LoginActivity.getSex(itemClickListener.adapter.activity));//性别
        intent.putExtra("countryCode",LoginActivity.getCountryCode(itemClickListener.adapter.activity));//国家编码
        intent.putExtra("langList",GsonUtils.toJson(itemClickListener.adapter.languageList));//语言列表
        intent.putExtra("isLogin",LoginActivity.loginState);
        // NEW_TASK together with CLEAR_TASK removes every existing activity in the task, so the
        // new LoginActivity is the only one and loads its resources under the new language. The
        // finish() below also closes the old instance, and overridePendingTransition replaces the
        // default animation with a fade.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        itemClickListener.adapter.activity.startActivity(intent);
        itemClickListener.adapter.activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
        itemClickListener.adapter.activity.finish();
    }

    @Override
    public void error() {

    }
}
