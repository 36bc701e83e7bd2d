/*
 * Describes a country by code, name and either a String icon or an int iconId, with two flags and
 * an optional map of names keyed by language. getName takes the current language code from
 * AppUtil, looks it up through getNames, and returns the localized name if there is one, or else
 * the stored name.
 */
package com.jallalor.yyhj_lib.model;

import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;

import java.util.Map;
import java.util.TreeMap;

public class CountriesBean {
    private String code;
    private String name;
    private int iconId;
    private String icon;
    private boolean isbSelect;
    private boolean isCloseTw;
    private Map<String, String> names;

    public CountriesBean(String code, String name, String icon) {
        this.code = code;
        this.name = name;
        this.icon = icon;
    }

    public CountriesBean(String code, String name, String icon, Map<String, String> names) {
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.names = names;
    }

    public String getCode() {
        return code;
    }

    public String getIcon() {
        return icon;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * A localized match is written back into name, so later calls with no match return the last
     * localized name rather than the constructor's name. Example: with names {EN=Spain} and
     * language code en, the case-insensitive copy finds EN, so name becomes Spain.
     */
    public String getName() {
        String language = AppUtil.LanguageCode(BaseApplication.getContext());
        Map<String, String> names = getNames();
        if(names!=null) {
            if (names.containsKey(language)){
                name = names.get(language); // 本地化
            }
        }
        return name;
    }

    public Map<String, String> getNames() {
            // Builds a new TreeMap ordered by String.CASE_INSENSITIVE_ORDER on each call, so
            // lookups ignore key case and changes to the returned map leave names untouched. A
            // null names gives an empty map.
            Map<String, String> maps = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        if(names!=null) {
            maps.putAll(names);
        }
        return maps;
    }

    public boolean isCloseTw() {
        return isCloseTw;
    }

    public boolean isIsbSelect() {
        return isbSelect;
    }

    public void setCloseTw(boolean closeTw) {
        isCloseTw = closeTw;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setIsbSelect(boolean isbSelect) {
        this.isbSelect = isbSelect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNames(Map<String, String> names) {
        this.names = names;
    }

    /**
     * Each constructor sets only some fields and the rest keep their defaults, so this one leaves
     * icon and names null.
     */
    public CountriesBean(String code, String name, int iconId) {
        this.code = code;
        this.name = name;
        this.iconId = iconId;
    }

    public CountriesBean(String code, String name, int iconId, boolean isbSelect) {
        this.code = code;
        this.name = name;
        this.iconId = iconId;
        this.isbSelect = isbSelect;
    }


}
