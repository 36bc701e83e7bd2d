/*
 * Handles a tap on one language row. Tapping the language that is already active does nothing. Any
 * other row blocks login submission and asks AppUtil to switch, with a LanguageSwitchListener that
 * restarts the login screen on success.
 */
package com.jallalor.trimo.ui;

import android.view.View;

import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.yyhj_lib.util.AppUtil;

/**
 * RecycleView点击监听器
 */
public class LanguageItemClickListener implements View.OnClickListener {
    private final LanguageBean language;
    public final LanguageListAdapter adapter;

    public LanguageItemClickListener(LanguageListAdapter adapter, LanguageBean language) {
        this.adapter = adapter;
        this.language = language;
    }

    @Override
    public void onClick(View view) {
        // The codes are compared ignoring case, so "EN" and "en" count as the same language.
        if (AppUtil.LanguageCode(LanguageListAdapter.getAdapterContext(adapter)).equalsIgnoreCase(language.getLang_code())) {
            return;
        }
        LoginActivity.setSubmitState(adapter.activity,false);
        AppUtil.switchLanguage(adapter.activity, language.getLang_code(), new LanguageSwitchListener(this));
    }
}
