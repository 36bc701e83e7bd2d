/*
 * Carries a user's account data: uid and token strings, a type, a new-user flag, an unlock time,
 * an open time, two URLs, a profile (info), a material object and lists of labels and countries,
 * plus gift pop-up data. There are only getters, so every value comes from reflection-based
 * filling. Fields the source leaves out stay 0, false or null, so each list getter and each object
 * getter can return null.
 */
package com.jallalor.networklib.bean;

import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.UserInfoBean;
import java.util.List;

public class UserBean {
    private int uid;
    private String token;
    private String rongyunToken;
    private String type;
    private boolean is_new;
    private long unlock_time;
    private String opentime;
    private String gameUrl;
    private String gameWheelUrl;
    private UserInfoBean info;
    private MaterialBean material;
    private List<LablesBean> lables;
    private List<CountriesBean> countries;
    private GiftPopBean gift_pop;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getRongyunToken() {
        return rongyunToken;
    }

    public String getType() {
        return type;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public long getUnlock_time() {
        return unlock_time;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getGameWheelUrl() {
        return gameWheelUrl;
    }

    public UserInfoBean getInfo() {
        return info;
    }

    public MaterialBean getMaterial() {
        return material;
    }

    public List<LablesBean> getLables() {
        return lables;
    }

    public List<CountriesBean> getCountries() {
        return countries;
    }

    public GiftPopBean getGift_pop() {
        return gift_pop;
    }

    /**
     * is_pop is an int rather than a boolean, so callers compare it with a number. props holds
     * GiftGetBean entries and is null when absent.
     */
    public static class GiftPopBean {
        private int is_pop;
        private List<GiftGetBean> props;

        public int getIs_pop() {
            return is_pop;
        }

        public List<GiftGetBean> getProps() {
            return props;
        }
    }
}
