/*
 * Serializable record for one category entry: an id, a category code, a type, a material type and
 * two display names. It has plain getters and setters with no validation.
 */
package com.veltatix.libmakeup.bean;

import java.io.Serializable;

public class MakeupCategory implements Serializable {
    private int category;
    private String displayName;
    /**
     * Independent of displayName: neither getter falls back to the other, so an unset name returns
     * null.
     */
    private String displayNameZhCn;
    private int id;
    private int type;
    /**
     * Like the other int fields, this stays 0 when never set, so 0 cannot be told apart from an
     * unset value.
     */
    private int materialType;

    public int getCategory() {
        return category;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDisplayNameZhCn() {
        return displayNameZhCn;
    }

    public int getId() {
        return id;
    }

    public int getMaterialType() {
        return materialType;
    }

    public int getType() {
        return type;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDisplayNameZhCn(String displayNameZhCn) {
        this.displayNameZhCn = displayNameZhCn;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
