/*
 * A custom RongCloud message content that carries a business card. It holds an avatar, a name,
 * contact fields, counts, trading figures and three icon strings, all as strings, plus the
 * sender's UserInfo and an extra value. It has two serialised forms that must stay in step with
 * the fields. encode and the byte[] constructor map each field to a JSON key of the same name in
 * UTF-8, while writeToParcel and the Parcel constructor move the same fields through a Parcel in
 * one fixed order.
 */
package com.jallalor.trimo.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * The tag value identifies this payload type in transit, so sender and receiver must use the same
 * string; the flags mark it as counted and persisted.
 */
@MessageTag(value = "app:buscardmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class BusCardMessage extends MessageContent {
    /**
     * Every field stays null until a setter, the JSON constructor or the Parcel constructor
     * assigns it.
     */
    String headUrl;
    String mailAddress;
    String name;
    String originalIcon;
    String phone;
    String price;
    String rateNum;
    String roleType;
    String taskNum;
    String tradingMoney;
    String tradingTimes;
    String wkNum;
    String wxNum;
    String creditPoints;
    String completeIcon;
    String afterSalesIcon;
    String extra;

    public BusCardMessage(byte[] data) {
        String jsonStr;
        try {
            // If UTF-8 decoding fails, jsonStr is null, the JSONObject constructor below throws,
            // and the catch leaves every field null.
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            jsonStr = null;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is optional, and an absent key leaves its field null. If user is present
            // but is not a JSON object, getJSONObject throws and none of the later keys are read.
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));

            if (jsonObj.has("headUrl"))
                setHeadUrl(jsonObj.optString("headUrl"));

            if (jsonObj.has("name"))
                setName(jsonObj.optString("name"));

            if (jsonObj.has("wxNum"))
                setWxNum(jsonObj.optString("wxNum"));

            if (jsonObj.has("mailAddress"))
                setMailAddress(jsonObj.optString("mailAddress"));

            if (jsonObj.has("taskNum"))
                setTaskNum(jsonObj.optString("taskNum"));

            if (jsonObj.has("wkNum"))
                setWkNum(jsonObj.optString("wkNum"));

            if (jsonObj.has("price"))
                setPrice(jsonObj.optString("price"));

            if (jsonObj.has("phone"))
                setPhone(jsonObj.optString("phone"));

            if (jsonObj.has("roleType"))
                setRoleType(jsonObj.optString("roleType"));

            if (jsonObj.has("tradingTimes"))
                setTradingTimes(jsonObj.optString("tradingTimes"));

            if (jsonObj.has("tradingMoney"))
                setTradingMoney(jsonObj.optString("tradingMoney"));

            if (jsonObj.has("creditPoints"))
                setCreditPoints(jsonObj.optString("creditPoints"));

            if (jsonObj.has("rateNum"))
                setRateNum(jsonObj.optString("rateNum"));

            if (jsonObj.has("originalIcon"))
                setOriginalIcon(jsonObj.optString("originalIcon"));

            if (jsonObj.has("completeIcon"))
                setCompleteIcon(jsonObj.optString("completeIcon"));

            if (jsonObj.has("afterSalesIcon"))
                setAfterSalesIcon(jsonObj.optString("afterSalesIcon"));

            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));


        } catch (Exception e) {
            // A malformed payload is only logged; fields set before the failing step keep their
            // values.
            e.printStackTrace();
        }
    }

    /**
     * Instances are rebuilt from a Parcel through this field, which delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BusCardMessage> CREATOR = new Parcelable.Creator<BusCardMessage>() {
        @Override
        public BusCardMessage createFromParcel(Parcel source) {
            return new BusCardMessage(source);
        }

        @Override
        public BusCardMessage[] newArray(int size) {
            return new BusCardMessage[size];
        }
    };

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // User info is written only when present, under the same user key the decoder reads.
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());


            // org.json's put removes the key when the value is null, so unset fields are left out
            // of the JSON and decode back to null.
            jsonObj.put("headUrl", headUrl);
            jsonObj.put("name", name);
            jsonObj.put("phone", phone);
            jsonObj.put("wxNum", wxNum);
            jsonObj.put("mailAddress", mailAddress);
            jsonObj.put("taskNum", taskNum);
            jsonObj.put("wkNum", wkNum);
            jsonObj.put("price", price);
            jsonObj.put("roleType", roleType);
            jsonObj.put("tradingTimes", tradingTimes);
            jsonObj.put("tradingMoney", tradingMoney);
            jsonObj.put("creditPoints", creditPoints);
            jsonObj.put("rateNum", rateNum);
            jsonObj.put("originalIcon", originalIcon);
            jsonObj.put("completeIcon", completeIcon);
            jsonObj.put("afterSalesIcon", afterSalesIcon);
            jsonObj.put("extra", extra);

            // Encoded as UTF-8 to match the byte[] constructor; any failure returns null instead
            // of bytes.
            return jsonObj.toString().getBytes("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAfterSalesIcon() {
        return afterSalesIcon;
    }

    public String getCompleteIcon() {
        return completeIcon;
    }

    public String getCreditPoints() {
        return creditPoints;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public String getName() {
        return name;
    }

    public String getOriginalIcon() {
        return originalIcon;
    }

    public String getPhone() {
        return phone;
    }

    public String getPrice() {
        return price;
    }

    public String getRateNum() {
        return rateNum;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public String getTradingMoney() {
        return tradingMoney;
    }

    public String getTradingTimes() {
        return tradingTimes;
    }

    public String getWkNum() {
        return wkNum;
    }

    public String getWxNum() {
        return wxNum;
    }

    public void setAfterSalesIcon(String afterSalesIcon) {
        this.afterSalesIcon = afterSalesIcon;
    }

    public void setCompleteIcon(String completeIcon) {
        this.completeIcon = completeIcon;
    }

    public void setCreditPoints(String creditPoints) {
        this.creditPoints = creditPoints;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMailAddress(String mailAddress) {
        this.mailAddress = mailAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalIcon(String originalIcon) {
        this.originalIcon = originalIcon;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRateNum(String rateNum) {
        this.rateNum = rateNum;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public void setTradingMoney(String tradingMoney) {
        this.tradingMoney = tradingMoney;
    }

    public void setTradingTimes(String tradingTimes) {
        this.tradingTimes = tradingTimes;
    }

    public void setWkNum(String wkNum) {
        this.wkNum = wkNum;
    }

    public void setWxNum(String wxNum) {
        this.wxNum = wxNum;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The order written here, starting with user info, extra, roleType and headUrl, must match
        // the reads in the Parcel constructor exactly. Adding or moving a field on one side shifts
        // every later value.
        ParcelUtils.writeToParcel(parcel, getUserInfo());
        parcel.writeString(extra);
        parcel.writeString(roleType);
        parcel.writeString(headUrl);
        parcel.writeString(name);
        parcel.writeString(phone);
        parcel.writeString(wxNum);
        parcel.writeString(mailAddress);
        parcel.writeString(taskNum);
        parcel.writeString(wkNum);
        parcel.writeString(price);
        parcel.writeString(tradingTimes);
        parcel.writeString(tradingMoney);
        parcel.writeString(creditPoints);
        parcel.writeString(rateNum);
        parcel.writeString(originalIcon);
        parcel.writeString(completeIcon);
        parcel.writeString(afterSalesIcon);
    }

    public BusCardMessage(Parcel p) {
        // Reads in exactly the order that writeToParcel writes.
        setUserInfo(ParcelUtils.<UserInfo>readFromParcel(p, UserInfo.class));

        setExtra(p.readString());
        setRoleType(p.readString());
        setHeadUrl(p.readString());
        setName(p.readString());
        setPhone(p.readString());
        setWxNum(p.readString());
        setMailAddress(p.readString());
        setTaskNum(p.readString());
        setWkNum(p.readString());
        setPrice(p.readString());
        setTradingTimes(p.readString());
        setTradingMoney(p.readString());
        setCreditPoints(p.readString());
        setRateNum(p.readString());
        setOriginalIcon(p.readString());
        setCompleteIcon(p.readString());
        setAfterSalesIcon(p.readString());

    }

    @Override
    public int describeContents() {
        // Nothing written holds file descriptors, so the contents flag is 0.
        return 0;
    }

}
