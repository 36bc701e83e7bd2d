/*
 * Holds one effect's settings as a mutable object. Each setter returns this so that calls chain,
 * and copy pulls every field from another IFxInfo through its getters. intensity is read only
 * inside this class, so copy carries it across only when the source is itself a BaseFxInfo.
 */
package com.jallalor.yyhj_lib.model;

/**
 * One beauty effect as the camera applies it and the beauty config stores it (Gson fields).
 */
public class BaseFxInfo implements IFxInfo {
    private String name;
    private int resourceId;
    /**
     * Written by setIntensity and read only by copy, through a direct field access on another
     * BaseFxInfo.
     */
    private double intensity;
    private String resourceUrl;
    private String type;
    private double strength;
    private double defaultStrength;
    private String assetPackagePath;
    private String assetPackageLicPath;
    private String fxName;
    private String packageId;

    @Override
    public String getName() {
        return name;
    }

    /**
     * Setters return the concrete BaseFxInfo, so a chain keeps access to every method of this
     * class.
     */
    @Override
    public BaseFxInfo setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public int getResourceId() {
        return resourceId;
    }

    @Override
    public BaseFxInfo setResourceId(int id) {
        this.resourceId = id;
        return this;
    }

    @Override
    public BaseFxInfo setIntensity(double intensity) {
        this.intensity = intensity;
        return this;
    }

    @Override
    public String getResourceUrl() {
        return resourceUrl;
    }

    @Override
    public BaseFxInfo setResourceUrl(String url) {
        this.resourceUrl = url;
        return this;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public BaseFxInfo setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public double getStrength() {
        return strength;
    }

    @Override
    public BaseFxInfo setStrength(double strength) {
        this.strength = strength;
        return this;
    }

    @Override
    public double getDefaultStrength() {
        return defaultStrength;
    }

    @Override
    public BaseFxInfo setDefaultStrength(double defaultStrength) {
        this.defaultStrength = defaultStrength;
        return this;
    }

    @Override
    public String getAssetPackagePath() {
        return assetPackagePath;
    }

    @Override
    public BaseFxInfo setAssetPackagePath(String packagePath) {
        this.assetPackagePath = packagePath;
        return this;
    }

    @Override
    public String getAssetPackageLicPath() {
        return assetPackageLicPath;
    }

    @Override
    public BaseFxInfo setAssetPackageLicPath(String packageLicPath) {
        this.assetPackageLicPath = packageLicPath;
        return this;
    }

    @Override
    public String getFxName() {
        return fxName;
    }

    @Override
    public BaseFxInfo setFxName(String fxName) {
        this.fxName = fxName;
        return this;
    }

    @Override
    public String getPackageId() {
        return packageId;
    }

    @Override
    public BaseFxInfo setPackageId(String packageId) {
        this.packageId = packageId;
        return this;
    }

    /** Takes every value of fxInfo into this one. */
    @Override
    public BaseFxInfo copy(IFxInfo fxInfo) {
        // Each setter is a plain assignment, so the order does not matter and null strings are
        // copied as null.
        setName(fxInfo.getName());
        setResourceId(fxInfo.getResourceId());
        setResourceUrl(fxInfo.getResourceUrl());
        setType(fxInfo.getType());
        setStrength(fxInfo.getStrength());
        setDefaultStrength(fxInfo.getDefaultStrength());
        setAssetPackagePath(fxInfo.getAssetPackagePath());
        setAssetPackageLicPath(fxInfo.getAssetPackageLicPath());
        setFxName(fxInfo.getFxName());
        setPackageId(fxInfo.getPackageId());
        // When the source is another IFxInfo implementation, this object's own intensity is left
        // unchanged.
        if (fxInfo instanceof BaseFxInfo) {
            intensity = ((BaseFxInfo) fxInfo).intensity;
        }
        // Returning this lets new BaseFxInfo().copy(other) act as a one-step clone of other's
        // values.
        return this;
    }

    @Override
    public String toString() {
        // Only name, type, fxName, strength and packageId are printed; the paths, URL and
        // intensity are omitted.
        return "BaseFxInfo{name=" + name + ", type=" + type + ", fxName=" + fxName + ", strength=" + strength
                + ", packageId=" + packageId + "}";
    }
}
