/*
 * Extends BaseParam, so it also carries the type, replace flag, params and uuid. It adds color
 * data and a list of recommended colors, both null until set.
 */
package com.veltatix.libmakeup.bean;

import java.util.List;

public class MakeupParam extends BaseParam {

    private ColorData colorData;

    private List<RecommendColor> makeupRecommendColors;

    public ColorData getColorData() {
        return colorData;
    }

    public List<RecommendColor> getMakeupRecommendColors() {
        return makeupRecommendColors;
    }

    public void setColorData(ColorData colorData) {
        this.colorData = colorData;
    }

    public void setMakeupRecommendColors(List<RecommendColor> makeupRecommendColors) {
        this.makeupRecommendColors = makeupRecommendColors;
    }
}
