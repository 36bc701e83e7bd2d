/*
 * Pairs a shape degree, which has a setter, with a package id fixed at construction.
 */
package com.veltatix.nveffectkit.shape;

/**
 * 一个美型部位的程度与自定义包 id
 */
public class NveShapeData {
    private float shapeDegree;
    private final String shapePackageID;

    public NveShapeData(float shapeDegree, String shapePackageID) {
        this.shapeDegree = shapeDegree;
        this.shapePackageID = shapePackageID;
    }

    public float getShapeDegree() {
        return shapeDegree;
    }

    /**
     * Changes only the degree. The package id stays the one given to the constructor.
     */
    public void setShapeDegree(float shapeDegree) {
        this.shapeDegree = shapeDegree;
    }

    public String getShapePackageID() {
        return shapePackageID;
    }
}
