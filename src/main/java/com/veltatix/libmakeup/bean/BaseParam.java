/*
 * Serializable bean for one effect parameter set: a type string, an int replace flag, a package id
 * and a list of key/type/value entries. Gson fills it from JSON, using the key uuid for the
 * package id. Callers read canReplace() as a yes/no flag and walk getParams() for individual
 * values.
 */
package com.veltatix.libmakeup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BaseParam implements Serializable {
    public String type;
    /**
     * Kept as an int, not a boolean: canReplace() reads it as a flag, while getCanReplace()
     * returns the raw number.
     */
    private int canReplace;

    private List<Param> params;
    /**
     * Gson reads and writes this field under the JSON key uuid, not packageId.
     */
    @SerializedName("uuid")
    private String packageId;

    /**
     * Any positive value counts as replaceable, for example 2 gives true, while 0 (the default
     * when unset) and -1 give false.
     */
    public boolean canReplace() {
        return canReplace > 0;
    }

    public int getCanReplace() {
        return canReplace;
    }

    public String getPackageId() {
        return packageId;
    }

    public List<Param> getParams() {
        return params;
    }

    public String getType() {
        return type;
    }

    public void setCanReplace(int canReplace) {
        this.canReplace = canReplace;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setParams(List<Param> params) {
        this.params = params;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BaseParam{" +
                "type='" + type + '\'' +
                ", canReplace=" + canReplace +
                ", params=" + params +
                ", packageId='" + packageId + '\'' +
                '}';
    }

    /**
     * One entry of params. value is typed Object, so its runtime class depends on the parsed data,
     * and callers must check it before casting.
     */
    public static class Param implements Serializable {
        private String key;
        private String type;
        private Object value;

        public String getKey() {
            return key;
        }

        public String getType() {
            return type;
        }

        public Object getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "Param{" +
                    "key='" + key + '\'' +
                    ", value=" + value +
                    ", type='" + type + '\'' +
                    '}';
        }
    }
}
