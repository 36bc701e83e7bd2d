/*
 * Pairs a micro-shape degree, which can be changed later, with a package id fixed at construction.
 */
package com.veltatix.nveffectkit.microShape;

/**
 * 一个微整形部位的程度与自定义包 id
 */
public class NveMicroShapeData {
    private float microShapeDegree;
    private final String microShapePackageID;

    public NveMicroShapeData(float microShapeDegree, String microShapePackageID) {
        this.microShapeDegree = microShapeDegree;
        this.microShapePackageID = microShapePackageID;
    }

    public float getMicroShapeDegree() {
        return microShapeDegree;
    }

    /**
     * Replaces only the degree. The package id stays the one given to the constructor.
     */
    public void setMicroShapeDegree(float microShapeDegree) {
        this.microShapeDegree = microShapeDegree;
    }

    public String getMicroShapePackageID() {
        return microShapePackageID;
    }
}
