/*
 * Binds each LanguageBean to a row and attaches a fresh click listener to every row. The entry
 * whose code matches currentLang gets bold text in one colour, and the others get normal weight in
 * another. The adapter also carries the LoginActivity and the full language list, so the click and
 * switch listeners reach both through it.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 语言列表适配器
 */
public class LanguageListAdapter extends CommonAdapter<LanguageBean> {
    private final String currentLang;
    public final LoginActivity activity;
    /**
     * Raw list that LanguageSwitchListener serializes into the relaunched login screen; the rows
     * themselves are built from the datas passed to the superclass.
     */
    public final List languageList;

    public LanguageListAdapter(LoginActivity activity, Context context, int layoutId, List datas, String currentLang,List languageList) {
        super(context, layoutId, datas);
        this.activity = activity;
        this.currentLang = currentLang;
        this.languageList = languageList;
    }

    /**
     * Static accessor for the mContext inherited from CommonAdapter; LanguageItemClickListener
     * uses it to read the app's current language code.
     */
    public static Context getAdapterContext(LanguageListAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, LanguageBean language, int position) {
        TextView tvLangName = holder.getView(R.id.tv_lang_item);
        // Case-insensitive match, so the current language is highlighted whether its code is
        // stored as "zh" or "ZH".
        if (currentLang.equalsIgnoreCase(language.getLang_code())) {
            //设置当前语言的颜色
            tvLangName.setTextColor(activity.getColor(R.color.color_c2a38f));
            tvLangName.setTypeface(Typeface.create("sans-serif-bold", Typeface.BOLD));
        } else {
            tvLangName.setTextColor(activity.getColor(R.color.color_95908a));
            tvLangName.setTypeface(Typeface.create("sans-serif-bold", Typeface.NORMAL));
        }
        holder.setText(R.id.tv_lang_item, language.getLang_name());
        // A new listener is created on each bind because a recycled holder may now show a
        // different language.
        holder.getView(R.id.ll_lang_item).setOnClickListener(new LanguageItemClickListener(this, language));
    }
}
