/*
 * Describes one recharge option: a prop id, a quantity and a price, plus an int selection flag.
 * The constructor always starts isSelect at 0, so a new option stays unselected until setIsSelect
 * changes it.
 */
package com.jallalor.trimo.model;

public class WalletRechargeEntity {

    public WalletRechargeEntity(String propId, int propNum, int price) {
        this.propId = propId;
        this.propNum = propNum;
        this.price = price;
        this.isSelect = 0;
    }

    private String propId;
    private int propNum;
    private int isSelect; //是否选择
    private int price;

    public int getIsSelect() {
        return isSelect;
    }

    public int getPrice() {
        return price;
    }

    public String getPropId() {
        return propId;
    }

    public int getPropNum() {
        return propNum;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }
}
