/*
 * Contract for an effect resource that extends IResource. Every setter returns IFxInfo so calls
 * can be chained, strength and default strength are kept as separate doubles, and copy takes
 * another IFxInfo and returns IFxInfo.
 */
package com.jallalor.yyhj_lib.model;

public interface IFxInfo extends IResource {

    String getType();

    IFxInfo setType(String type);

    double getStrength();

    IFxInfo setStrength(double strength);

    double getDefaultStrength();

    IFxInfo setDefaultStrength(double defaultStrength);

    String getAssetPackagePath();

    IFxInfo setAssetPackagePath(String packagePath);

    String getAssetPackageLicPath();

    IFxInfo setAssetPackageLicPath(String packageLicPath);

    String getFxName();

    IFxInfo setFxName(String fxName);

    String getPackageId();

    IFxInfo setPackageId(String packageId);

    IFxInfo copy(IFxInfo fxInfo);
}
