/*
 * Models one purchasable item with its name variants, pricing, timing, category ids and
 * properties. Each value is a plain field with a getter and setter, and no method derives one
 * value from another. price, oriprice and discount are stored independently, as are props and
 * propsmap, so a caller that updates one must update its counterpart itself.
 */
package com.jallalor.networklib.bean;

import java.util.Map;

public class GoodsDiamondBean {

    /**
     * begin_time and end_time are long values; their unit and time zone are not fixed by this
     * class.
     */
    private long begin_time;
    private String brief;
    /**
     * A single String rather than a list; any splitting into separate ids is left to callers.
     */
    private String cat_ids;
    private int cnt;
    private String country;
    /**
     * Stored, not computed from oriprice and price. Setting price to 80 with oriprice 100 leaves
     * discount unchanged.
     */
    private int discount;
    private long end_time;
    private String enname;
    private int id;
    private String image;
    /**
     * name, enname and twname are three separate fields next to name_list. Nothing here picks one
     * of them for a given locale.
     */
    private String name;

    private Map<String, String> name_list;

    private int oriprice;
    private int price;
    /**
     * props (String) and propsmap (map) are independent fields. Setting one never updates the
     * other, so they can disagree.
     */
    private String props;

    /**
     * Values are boxed Integers. get on an absent key returns null, and unboxing that null into an
     * int throws NullPointerException.
     */
    private Map<String, Integer> propsmap;

    /**
     * A plain int; any ordering by it has to be done by callers, since this class compares
     * nothing.
     */
    private int sort;
    private int status;
    private String tag;
    private String twname;
    private int type;

    public long getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(long begin_time) {
        this.begin_time = begin_time;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCat_ids() {
        return cat_ids;
    }

    public void setCat_ids(String cat_ids) {
        this.cat_ids = cat_ids;
    }

    public int getCnt() {
        return cnt;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getEnname() {
        return enname;
    }

    public void setEnname(String enname) {
        this.enname = enname;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, String> getName_list() {
        return name_list;
    }

    public void setName_list(Map<String, String> name_list) {
        this.name_list = name_list;
    }

    public int getOriprice() {
        return oriprice;
    }

    public void setOriprice(int oriprice) {
        this.oriprice = oriprice;
    }


    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public Map<String, Integer> getPropsmap() {
        return propsmap;
    }

    public void setPropsmap(Map<String, Integer> propsmap) {
        this.propsmap = propsmap;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTwname() {
        return twname;
    }

    public void setTwname(String twname) {
        this.twname = twname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
