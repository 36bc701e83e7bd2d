/*
 * Carries the result of starting a recharge payment: a form string, a pay URL, a QR code, a serial
 * number and an optional nested block of third-party payment keys and order ids. Both classes
 * implement Android Parcelable, so they can travel in an Intent or Bundle. Each writeToParcel
 * writes its fields in the same order its Parcel constructor reads them. The outer class writes
 * the nested block through writeParcelable, which calls the nested writeToParcel.
 */
package com.jallalor.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class RechargeTradeBean implements Parcelable {

    private String formString;
    private String payURL;
    private String qrCode;
    private String sn;


    private StripeInfoBean thirdInfo;

    /**
     * Reads the four strings in the order writeToParcel writes them; reordering either side moves
     * every value into the wrong field.
     */
    public RechargeTradeBean(Parcel in) {
        formString = in.readString();
        payURL = in.readString();
        qrCode = in.readString();
        sn = in.readString();
        // The nested class loader lets the framework find StripeInfoBean's CREATOR; a null
        // thirdInfo written by writeParcelable reads back as null.
        thirdInfo = in.readParcelable(StripeInfoBean.class.getClassLoader());
    }

    /**
     * Required by Parcelable: the framework looks up this static field by name to rebuild single
     * instances and arrays.
     */
    public static final Creator<RechargeTradeBean> CREATOR = new Creator<RechargeTradeBean>() {
        @Override
        public RechargeTradeBean createFromParcel(Parcel in) {
            return new RechargeTradeBean(in);
        }

        @Override
        public RechargeTradeBean[] newArray(int size) {
            return new RechargeTradeBean[size];
        }
    };

    public String getFormString() {
        return formString;
    }

    public String getPayURL() {
        return payURL;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getSn() {
        return sn;
    }

    public void setFormString(String formString) {
        this.formString = formString;
    }

    public void setPayURL(String payURL) {
        this.payURL = payURL;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public StripeInfoBean getThirdInfo() {
        return thirdInfo;
    }

    public void setThirdInfo(StripeInfoBean thirdInfo) {
        this.thirdInfo = thirdInfo;
    }

    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeString(formString);
        parcel.writeString(payURL);
        parcel.writeString(qrCode);
        parcel.writeString(sn);
        // Written last, so it must also be read last; the flags value is passed unchanged to the
        // nested writeToParcel.
        parcel.writeParcelable(thirdInfo, i);
    }

    @Override
    public int describeContents() {
        // Zero because only strings and a nested parcelable are written, no file descriptors.
        return 0;
    }

    /**
     * Holds keys and ids for a third-party payment step; its only constructor takes a Parcel.
     */
    public static class StripeInfoBean implements Parcelable {
        //StripeInfo
        private String customerId;
        private String epKey;
        private String intentKey;
        private String publicKey;

        private String mbOrderId;
        private String orderId;
        private String payUrl;

        /**
         * Reads seven strings in a fixed order that must mirror writeToParcel below, field for
         * field.
         */
        public StripeInfoBean(Parcel in) {
            customerId = in.readString();
            epKey = in.readString();
            intentKey = in.readString();
            publicKey = in.readString();
            mbOrderId = in.readString();
            orderId = in.readString();
            payUrl = in.readString();
        }

        public static final Creator<StripeInfoBean> CREATOR = new Creator<StripeInfoBean>() {
            @Override
            public StripeInfoBean createFromParcel(Parcel in) {
                return new StripeInfoBean(in);
            }

            @Override
            public StripeInfoBean[] newArray(int size) {
                return new StripeInfoBean[size];
            }
        };

        public String getCustomerId() {
            return customerId;
        }

        public String getEpKey() {
            return epKey;
        }

        public String getIntentKey() {
            return intentKey;
        }

        public String getMbOrderId() {
            return mbOrderId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPublicKey() {
            return publicKey;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public void setEpKey(String epKey) {
            this.epKey = epKey;
        }

        public void setIntentKey(String intentKey) {
            this.intentKey = intentKey;
        }

        public void setMbOrderId(String mbOrderId) {
            this.mbOrderId = mbOrderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(@NonNull Parcel parcel, int i) {
            // Writes customerId through payUrl in the order the Parcel constructor reads them; a
            // new field must be added at the same position on both sides.
            parcel.writeString(customerId);
            parcel.writeString(epKey);
            parcel.writeString(intentKey);
            parcel.writeString(publicKey);
            parcel.writeString(mbOrderId);
            parcel.writeString(orderId);
            parcel.writeString(payUrl);
        }
    }
}
