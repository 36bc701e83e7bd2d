/*
 * Describes one mall item with price, timing, image and naming data, plus a name chosen per app
 * language. Most members store and return values unchanged. getName reads the current language
 * code from the application context on every call and picks the default, English or
 * traditional-Chinese name. getName_list hands out a fresh case-insensitive copy of the name map.
 * The two maps differ in ownership: propsmap is returned by reference, while name_list is copied.
 */
package com.jallalor.yyhj_lib.model;

import android.text.TextUtils;

import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;

import java.util.Map;
import java.util.TreeMap;

public class MallBean {

    private int id;
    private String props;
    private int type;
    private String tag;
    private String cat_ids;
    private String name;
    private String enname;
    private String twname;

    /**
     * Returned as is by getPropsmap, so changes made through the getter reach this bean;
     * name_list, by contrast, is copied.
     */
    private Map<String, Integer> propsmap;
    private Map<String, String> name_list;
    private String country;
    private String brief;
    private int oriprice;
    private int price;
    private double discount;
    private int status;
    private long begin_time;
    private long end_time;
    private String image;
    private int cnt;
    private boolean is_send_gift;
    /**
     * The field name itself carries the is prefix, so its accessors are isDiamondExchange and
     * setDiamondExchange rather than following the pattern used by is_send_gift.
     */
    private boolean isDiamondExchange;

    public boolean isDiamondExchange() {
        return isDiamondExchange;
    }

    public void setDiamondExchange(boolean diamondExchange) {
        isDiamondExchange = diamondExchange;
    }

    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getId() {
        return id;
    }

    public String getProps() {
        return props;
    }

    public int getType() {
        return type;
    }

    public String getTag() {
        return tag;
    }

    public String getCat_ids() {
        return cat_ids;
    }

    // Localized name for the current app language, falling back to the default name
    public String getName() {
        // Looked up on each call rather than cached, so a language change shows the next time the
        // name is read; the application context must already be available.
        String loli = AppUtil.LanguageCode(BaseApplication.getContext());
        if ("zh".equals(loli)) {
            return name;
        } else if ("en".equals(loli)) {
            // TextUtils.isEmpty treats both null and an empty string as empty, so with code en and
            // enname null the default name is returned.
            return TextUtils.isEmpty(enname) ? name : enname;
        } else if ("tw".equals(loli)) {
            return TextUtils.isEmpty(twname) ? name : twname;
        } else if ("id".equals(loli)) {
            // Codes id and zh, and any unmatched code, all return the default name, so only en and
            // tw ever use a translated field.
            return name;
        } else {
            return name;
        }


    }

    public String getCountry() {
        return country;
    }

    public String getBrief() {
        return brief;
    }

    public int getOriprice() {
        return oriprice;
    }

    public int getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getStatus() {
        return status;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getImage() {
        return image;
    }

    public int getCnt() {
        return cnt;
    }

    public boolean isIs_send_gift() {
        return is_send_gift;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCat_ids(String cat_ids) {
        this.cat_ids = cat_ids;
    }

    /**
     * Sets only the default name; a later getName may still return enname or twname instead,
     * depending on the language code.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setOriprice(int oriprice) {
        this.oriprice = oriprice;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setIs_send_gift(boolean is_send_gift) {
        this.is_send_gift = is_send_gift;
    }


    public Map<String, Integer> getPropsmap() {
        return propsmap;
    }

    // Copy with case-insensitive keys
    public Map<String, String> getName_list() {
        // Each call builds a new TreeMap, so edits to the result never reach name_list. A lookup
        // such as get("EN") finds an entry stored under en, and keys that differ only in case
        // collapse into one entry.
        TreeMap<String, String> cc = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // name_list must be set first, because TreeMap.putAll throws NullPointerException when
        // given null.
        cc.putAll(name_list);
        return cc;
    }

    public void setPropsmap(Map<String, Integer> propsmap) {
        this.propsmap = propsmap;
    }

    public void setName_list(Map<String, String> name_list) {
        this.name_list = name_list;
    }


    public void setTwname(String twname) {
        this.twname = twname;
    }

    public String getTwname() {
        return twname;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }
}
