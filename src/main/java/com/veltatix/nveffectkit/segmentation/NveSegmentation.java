/*
 * Holds background segmentation settings, each with a default: whole-background mode, crop
 * stretching, an empty image path, and a colour whose four parts are all 0. The class has only
 * getters, so these defaults are the values callers read.
 */
package com.veltatix.nveffectkit.segmentation;

import com.meicam.sdk.NvsColor;

/**
 * 背景分割(虚拟背景): 分割方式, 背景图片与其拉伸方式, 背景色
 */
public class NveSegmentation {

    /**
     * 分割方式, type 为特效菜单的值
     */
    public enum SegmentType {
        /**
         * type holds the menu value string; for example, HALF_BODY gives "Half Body".
         */
        BACKGROUND("Background"),
        HALF_BODY("Half Body");

        private final String type;

        SegmentType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 背景图片的拉伸方式
     */
    public enum StretchMode {
        /**
         * Each stretch choice carries a fixed int: STRETCH 0, CROP 1, FIT 2.
         */
        STRETCH(0),
        CROP(1),
        FIT(2);

        private final int mode;

        StretchMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    private SegmentType segmentType = SegmentType.BACKGROUND;
    private StretchMode strengthMode = StretchMode.CROP;
    private String filePath = "";
    private NvsColor color = new NvsColor(0, 0, 0, 0);

    public SegmentType getSegmentType() {
        return segmentType;
    }

    public StretchMode getStrengthMode() {
        return strengthMode;
    }

    public String getFilePath() {
        return filePath;
    }

    public NvsColor getColor() {
        return color;
    }
}
