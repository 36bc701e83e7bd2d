/*
 * Drives makeup on the face effect returned by ArSceneController, in two forms. Single makeups are
 * written as per-type package id, color and intensity values whose keys are built from the makeup
 * type, and they are kept in a map by type. A compose makeup's content holds beauty, shape,
 * micro-shape and makeup parameter lists plus filters; its parameters are written directly into
 * the effect, or reset to empty or zero on "go back". Filters for a compose makeup become separate
 * video effects tracked in a render list; removed ones move to a clear list that a caller reads
 * and then releases. isMakeupNeedArScene reports whether any of this is in use.
 */
package com.veltatix.nveffectkit.controller.makeup;

import android.text.TextUtils;
import android.util.Log;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.effect.sdk.NvsVideoEffect;
import com.meicam.sdk.NvsColor;
import com.meicam.sdk.NvsRational;
import com.veltatix.nveffectkit.controller.EffectController;
import com.veltatix.nveffectkit.controller.arScene.ArSceneController;
import com.veltatix.nveffectkit.entity.Beauty;
import com.veltatix.nveffectkit.entity.EffectContent;
import com.veltatix.nveffectkit.entity.Filter;
import com.veltatix.nveffectkit.entity.Makeup;
import com.veltatix.nveffectkit.entity.MicroShape;
import com.veltatix.nveffectkit.entity.Params;
import com.veltatix.nveffectkit.entity.Shape;
import com.veltatix.nveffectkit.makeup.NveComposeMakeup;
import com.veltatix.nveffectkit.makeup.NveMakeup;
import com.veltatix.nveffectkit.makeup.NveMakeupTypeEnum;
import com.veltatix.nveffectkit.makeup.NveSingleMakeUp;
import com.veltatix.nveffectkit.utils.NveLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeUpController {
    private static final String TAG = "MakeUpController";
    /**
     * Holds the single makeup currently applied for each type; a later add for the same type
     * replaces the entry.
     */
    private HashMap<NveMakeupTypeEnum, NveSingleMakeUp> mSingleMakeUpHashMap;//单组化妆
    /**
     * Set true when a compose makeup is applied and false when one is removed; see
     * useComposeMakeup.
     */
    private boolean isComposeMakeupUses = false;
    private List<NvsVideoEffect> renderFilterEffectList;//美妆使用的滤镜
    /**
     * Filter effects taken out of the render list on go-back; they stay here until
     * releaseClearFilters.
     */
    private List<NvsVideoEffect> clearFilterEffectList;

    public static MakeUpController getInstance() {
        return MakeUpControllerInstance.INSTANCE;
    }

    private MakeUpController() {
        mSingleMakeUpHashMap = new HashMap<>();
        renderFilterEffectList = new ArrayList<>();
        clearFilterEffectList = new ArrayList<>();
    }

    public static class MakeUpControllerInstance {
        private static final MakeUpController INSTANCE = new MakeUpController();

        private MakeUpControllerInstance() {
        }
    }

    /**
     * Keys come from the type's string form; for a type whose string is X they are "Makeup X
     * Package Id", "Makeup X Color" and "Makeup X Intensity". The package id is always written.
     * Color and intensity are pushed to the effect only if the user set them; otherwise the
     * effect's current value is copied back into the makeup object, so the object matches what the
     * effect uses.
     */
    private void setSingleMakeRawData(NveMakeupTypeEnum nveMakeupTypeEnum, NvsVideoEffect arSceneFx, NveSingleMakeUp nveSingleMakeUp) {
        arSceneFx.setStringVal("Makeup " + nveMakeupTypeEnum + " Package Id", nveSingleMakeUp.getPackageID());
        NvsColor nvsColor = arSceneFx.getColorVal("Makeup " + nveMakeupTypeEnum + " Color");
        Log.e(TAG, "setSingleMakeRawData nvsColor: " + nvsColor.r + "  " + nvsColor.g + "  " + nvsColor.b + "  "
                + nvsColor.a);
        Log.e(TAG, "setSingleMakeRawData Intensity: "
                + arSceneFx.getFloatVal("Makeup " + nveMakeupTypeEnum + " Intensity"));
        if (nveSingleMakeUp.isUserSetColor()) {
            arSceneFx.setColorVal("Makeup " + nveMakeupTypeEnum + " Color", nveSingleMakeUp.getCurrentColor());
        } else {
            nveSingleMakeUp.setCurrentColor(arSceneFx.getColorVal("Makeup " + nveMakeupTypeEnum + " Color"));
        }
        if (nveSingleMakeUp.isUserSetIntensity()) {
            arSceneFx.setFloatVal("Makeup " + nveMakeupTypeEnum + " Intensity", nveSingleMakeUp.getIntensity());
        } else {
            nveSingleMakeUp.setIntensity((float) arSceneFx.getFloatVal("Makeup " + nveMakeupTypeEnum + " Intensity"));
        }
    }

    /**
     * 添加单组化妆效果
     *
     * @param nveMakeupTypeEnum 化妆枚举
     * @param nveSingleMakeUp   化妆内容
     */
    public void addSingleMakeUp(NveMakeupTypeEnum nveMakeupTypeEnum, NveSingleMakeUp nveSingleMakeUp) {
        if (nveSingleMakeUp == null) {
            NveLog.e(TAG, "addSingleMakeUp: singleMakeUp is null!");
            return;
        }
        NvsVideoEffect videoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (videoEffect == null) {
            NveLog.e(TAG, "addSingleMakeUp: videoEffect is null!");
            return;
        }
        // The map keeps a reference to the caller's object, which setSingleMakeRawData then
        // updates in place.
        mSingleMakeUpHashMap.put(nveMakeupTypeEnum, nveSingleMakeUp);
        if (!nveSingleMakeUp.isUserSetIntensity()) {//如果用户没有自己设置，强度就为默认值1。如果用户自己设置了就不默认为1.
            nveSingleMakeUp.setIntensity(1);
        }
        // Whether the intensity set above is written to the effect or replaced by the effect's own
        // value is decided inside setSingleMakeRawData by isUserSetIntensity.
        setSingleMakeRawData(nveMakeupTypeEnum, videoEffect, nveSingleMakeUp);
    }

    /**
     * 设置单组化妆的颜色
     *
     * @param nveMakeupTypeEnum 化妆的枚举
     * @param nveSingleMakeUp   化妆的内容
     */
    public void setSingleMakeupColor(NveMakeupTypeEnum nveMakeupTypeEnum, NveSingleMakeUp nveSingleMakeUp) {
        NvsVideoEffect videoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (videoEffect == null) {
            NveLog.e(TAG, "setShapeDegree: Need useShapeData first!");
            return;
        }
        // Writes straight to the effect without touching the map, so the stored entry matches only
        // if the caller passes the same object that addSingleMakeUp stored.
        videoEffect.setColorVal("Makeup " + nveMakeupTypeEnum + " Color", nveSingleMakeUp.getCurrentColor());
    }

    /**
     * 设置单组化妆的强度
     *
     * @param nveMakeupTypeEnum 化妆的类型
     * @param nveSingleMakeUp   化妆的内容
     */
    public void setSingleMakeupIntensity(NveMakeupTypeEnum nveMakeupTypeEnum, NveSingleMakeUp nveSingleMakeUp) {
        NvsVideoEffect videoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (videoEffect == null) {
            NveLog.e(TAG, "setShapeDegree: Need useShapeData first!");
            return;
        }
        // As with the color setter, only the effect is written here; the stored map entry is not
        // updated.
        videoEffect.setFloatVal("Makeup " + nveMakeupTypeEnum + " Intensity", nveSingleMakeUp.getIntensity());
    }

    /**
     * 获得单组化妆的颜色
     *
     * @param nveMakeupTypeEnum 化妆的枚举
     */
    public NvsColor getSingleMakeupColor(NveMakeupTypeEnum nveMakeupTypeEnum) {
        NvsVideoEffect videoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (videoEffect == null) {
            NveLog.e(TAG, "getShapeDegree: Need useShapeData first!");
            return null;
        }
        // Read as the color value that setSingleMakeupColor writes.
        return videoEffect.getColorVal("Makeup " + nveMakeupTypeEnum + " Color");
    }

    /**
     * 获得单组化妆的强度
     *
     * @param nveMakeupTypeEnum 化妆的类型
     */
    public float getSingleMakeupIntensity(NveMakeupTypeEnum nveMakeupTypeEnum) {
        NvsVideoEffect videoEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        if (videoEffect == null) {
            NveLog.e(TAG, "getShapeDegree: Need useShapeData first!");
            // Returns 0 when there is no face effect, the same value as an intensity of 0.
            return 0;
        }
        // The effect returns a double, which is narrowed to float here.
        return (float) videoEffect.getFloatVal("Makeup " + nveMakeupTypeEnum + " Intensity");
    }

    /**
     * 使用单组化妆数据
     *
     * @param nveMakeup   单组化妆的对象实体
     * @param arSceneFx   单组化妆的特效
     */
    private void useSingleMakeData(NveMakeup nveMakeup, NvsVideoEffect arSceneFx) {
        if (arSceneFx == null) {
            NveLog.e(TAG, "useSingleMakeData: videoEffect is null!");
            return;
        }
        // Entries are written in the map's iteration order, and each one also replaces the
        // controller's own entry for that type.
        HashMap<NveMakeupTypeEnum, NveSingleMakeUp> singleMakeUpHashMap = nveMakeup.getSingleMakeUpHashMap();
        if (singleMakeUpHashMap == null) {
            NveLog.e(TAG, "useSingleMakeData: hashMap is NULL!");
            return;
        }
        for (Map.Entry<NveMakeupTypeEnum, NveSingleMakeUp> entry : singleMakeUpHashMap.entrySet()) {
            NveMakeupTypeEnum nveMakeupTypeEnum = entry.getKey();
            NveSingleMakeUp singleMakeUp = entry.getValue();
            setSingleMakeRawData(nveMakeupTypeEnum, arSceneFx, singleMakeUp);
            mSingleMakeUpHashMap.put(nveMakeupTypeEnum, singleMakeUp);
        }
    }

    /**
     * 使用修改好的组合妆容，并添加进特效当中
     *
     * @param composeMakeup composeMakeup
     * @param arSceneFx     arSceneFx
     * @param isGoBack      是否是返回
     */
    private void useComposeMakeup(NveComposeMakeup composeMakeup, NvsVideoEffect arSceneFx, boolean isGoBack) {
        if (arSceneFx == null) {
            NveLog.e(TAG, "useComposeMakeup: videoEffect is null!");
            return;
        }
        if(composeMakeup == null){
            NveLog.e(TAG, "useComposeMakeup: composeMakeup is null!");
            return;
        }
        // The flag is set before the content check, so an applied compose makeup with no content
        // still counts as in use.
        isComposeMakeupUses = !isGoBack;
        EffectContent effectContent = composeMakeup.getEffectContent();
        if (effectContent == null) {
            return;
        }
        // Beauty params are written before the ColorCorrect copy below, and the copy must come
        // before applyFilter so that filter is created along with the others; shape, micro shape,
        // filters and makeup params then follow in that order.
        applyBeauty(arSceneFx, effectContent.getBeauty(), isGoBack);
        //将需要添加调色滤镜的效果取出来，要添加在调色滤镜里
        List<Beauty> beauties = effectContent.getBeauty();
        if (beauties != null) {
            for (Beauty beauty : beauties) {
                if (!TextUtils.isEmpty(beauty.getType()) && TextUtils.equals("ColorCorrect", beauty.getType())) {
                    // Only the first ColorCorrect beauty is copied. Its uuid becomes the filter's
                    // package id, and its value becomes the intensity. It is appended once to the
                    // content's own filter list, so that list changes in place.
                    if (!containsFilter(effectContent.getFilter(), beauty.getUuid())) {
                        effectContent.getFilter().add(new Filter(0, beauty.getCanReplace(), beauty.getUuid(), beauty.getValue()));
                    }
                    break;
                }
            }
        }
        applyShape(arSceneFx, effectContent.getShape(), isGoBack);
        applyMicroShape(arSceneFx, effectContent.getMicroShape(), isGoBack);
        applyFilter(arSceneFx, effectContent.getFilter(), isGoBack);
        applyMakeupContentFx(effectContent.getMakeup(), arSceneFx, isGoBack);
    }

    /**
     * Null entries are skipped, and TextUtils.equals treats two null uuids as equal.
     */
    private boolean containsFilter(List<Filter> filterList, String uuid) {
        for (Filter filter : filterList) {
            if (filter != null && TextUtils.equals(filter.getUuid(), uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 添加美妆的滤镜特效
     *
     * @param filterList filterList
     * @param arSceneFx  arSceneFx
     * @param isGoBack   是否是返回
     */
    private void applyFilter(NvsEffect arSceneFx, List<Filter> filterList, boolean isGoBack) {
        if (arSceneFx == null || filterList == null) {
            NveLog.e(TAG, "arSceneFx or filterList is null!");
            return;
        }
        if (isGoBack) {//返回直接将滤镜特效信息，添加进清除数组中。
            // On go-back every tracked filter effect is moved, not only the ones this makeup
            // created. Walking from the end lets remove(index) run without shifting the items
            // still to be visited; with 3 effects, indexes 2, 1 and 0 are moved in turn.
            for (int index = renderFilterEffectList.size() - 1; index >= 0; index--) {
                NvsVideoEffect filterEffect = renderFilterEffectList.get(index);
                clearFilterEffectList.add(filterEffect);
                renderFilterEffectList.remove(index);
            }
            return;
        }
        // Each call creates a new effect for every filter in the list, and effects already in the
        // render list stay there.
        for (Filter filter : filterList) {
            NvsVideoEffect filterEffect = NvsEffectSdkContext.getInstance().
                    createVideoEffect(filter.getUuid(), new NvsRational(9, 16));
            if (filterEffect != null) {
                renderFilterEffectList.add(filterEffect);
                // Failed creations are logged and skipped, so the render list holds only non-null
                // effects.
                filterEffect.setFilterIntensity(filter.getValue());
            } else {
                NveLog.e(TAG, "applyFilter: filterEffect is null! uuid is: " + filter.getUuid());
            }

        }
    }

    /**
     * 添加美妆的一些美妆属性
     *
     * @param makeupParamList makeupParamList
     * @param arSceneFx       arSceneFx
     * @param isGoBack        是否是返回
     */
    private void applyMakeupContentFx(List<Makeup> makeupParamList, NvsEffect arSceneFx, boolean isGoBack) {
        if (makeupParamList == null) {
            return;
        }
        for (Makeup makeup : makeupParamList) {
            if (makeup == null) {
                continue;
            }
            // Null makeups are skipped; each makeup's params go through the same applyParam as the
            // other lists.
            applyParam(arSceneFx, makeup.getParams(), isGoBack);
        }
    }

    /**
     * 应用美颜属性
     *
     * @param arSceneFx  arSceneFx
     * @param beautyList beautyList
     * @param isGoBack   是否是返回
     */
    private void applyBeauty(NvsEffect arSceneFx, List<Beauty> beautyList, boolean isGoBack) {
        if (arSceneFx == null || beautyList == null) {
            NveLog.e(TAG, "arSceneFx or beauty is null!");
            return;
        }
        //遍历所有的美颜。
        for (Beauty beauty : beautyList) {
            // A beauty without params is skipped; otherwise its params are written in list order,
            // so a later write to the same key replaces an earlier one.
            List<Params> paramsList = beauty.getParams();
            if (paramsList != null) {
                applyParam(arSceneFx, paramsList, isGoBack);
            }
        }
    }

    /**
     * 将所有的效果，绑定到原本作用的特效当中。
     *
     * @param arSceneFx  arSceneFx
     * @param shapeList  shapeList
     * @param isGoBack   是否是返回
     */
    private void applyShape(NvsEffect arSceneFx, List<Shape> shapeList, boolean isGoBack) {
        if (arSceneFx == null || shapeList == null) {
            NveLog.e(TAG, "arSceneFx or shapeList is null!");
            return;
        }
        for (Shape shape : shapeList) {
            // Shapes follow the same rule as beauties: entries without params are skipped and the
            // rest are written in order.
            List<Params> paramsList = shape.getParams();
            if (paramsList != null) {
                applyParam(arSceneFx, paramsList, isGoBack);
            }
        }
    }

    /**
     * 应用微整形，遍历所有的微整形去遍历应用
     * @param arSceneFx  arSceneFx
     * @param microShapeList microShapeList
     * @param isGoBack isGoBack
     */
    private void applyMicroShape(NvsEffect arSceneFx, List<MicroShape> microShapeList, boolean isGoBack) {
        if (arSceneFx == null || microShapeList == null) {
            NveLog.e(TAG, "arSceneFx or microshapeList is null!");
            return;
        }
        for (MicroShape microShape : microShapeList) {
            // Micro shapes are handled the same way as shapes and beauties.
            List<Params> paramsList = microShape.getParams();
            if (paramsList != null) {
                applyParam(arSceneFx, paramsList, isGoBack);
            }
        }
    }

    /**
     * 遍历特效的属性数据，根据属性的不同去遍历应用，或取消效果。
     * @param arSceneFx arSceneFx
     * @param paramList paramList
     * @param isGoBack isGoBack
     */
    private void applyParam(NvsEffect arSceneFx, List<Params> paramList, boolean isGoBack) {
        if (arSceneFx == null || paramList == null) {
            return;
        }
        // Each param is dispatched on its type string, and a null entry or an unknown type is
        // skipped. On go-back, path and string values become "" and float, double and int values
        // become 0.
        for (Params paramValue : paramList) {
            if (paramValue == null) {
                continue;
            }
            String type = paramValue.getType();
            // A "path" whose value is not a String matches none of the later type checks either,
            // so it is skipped.
            if (TextUtils.equals(type, "path") && paramValue.getValue() instanceof String) {
                // File.separator appears only in the log text; the value written is the raw
                // string.
                Log.e("applyParam ", "key = " + paramValue.getKey() + " value =" + File.separator + paramValue.getValue());
                arSceneFx.setStringVal(paramValue.getKey(),
                        isGoBack ? "" : (String) paramValue.getValue());
            } else if (TextUtils.equals(type, "float")) {
                // The value is parsed from its string form, so both numbers and numeric strings
                // work; for example "0.8" gives 0.8f.
                float value = Float.parseFloat(paramValue.getValue().toString());
                Log.e("applyParam ", "key = " + paramValue.getKey() + " value =" + value);
                arSceneFx.setFloatVal(paramValue.getKey(),
                        isGoBack ? 0 : value);
            } else if (TextUtils.equals(type, "double")) {
                Log.e("applyParam ", "key = " + paramValue.getKey() + " value =" + (Double) paramValue.getValue());
                arSceneFx.setFloatVal(paramValue.getKey(),
                        isGoBack ? 0 : (Double) paramValue.getValue());
            } else if (TextUtils.equals(type, "int")) {
                // Ints go through double and rounding, so 2.6 becomes 3 and "2.0" becomes 2;
                // Math.round yields a long, which is cast to int.
                int value = (int) Math.round(Double.parseDouble(String.valueOf(paramValue.getValue())));
                Log.e("applyParam ", "key = " + paramValue.getKey() + " value =" + value);
                arSceneFx.setIntVal(paramValue.getKey(),
                        isGoBack ? 0 : value);
            } else if (TextUtils.equals(type, "boolean")) {
                Log.e("applyParam ", "key = " + paramValue.getKey() + " value =" + paramValue.getValue());
                arSceneFx.setBooleanVal(paramValue.getKey(), (Boolean) paramValue.getValue());
            } else if (TextUtils.equals(type, "string")) {
                Log.e("applyParam ", "key = " + paramValue.getKey() + " value =" + (String) paramValue.getValue());
                arSceneFx.setStringVal(paramValue.getKey(), isGoBack ? "" : (String) paramValue.getValue());
            }
        }
    }

    /**
     * 删除单组化妆效果
     *
     * @param nveMakeupTypeEnum 化妆类型
     */
    public void removeSingleMakeUp(NveMakeupTypeEnum nveMakeupTypeEnum) {
        NvsVideoEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
        // Without a face effect the method returns before touching the map, so the entry is kept.
        if (arSceneFaceEffect == null) {
            NveLog.e(TAG, "removeSingleMakeUp: videoEffect is null!");
            return;
        }
        // The map entry is removed first; then the effect's three values for the type are cleared:
        // color to null, intensity to 0 and package id to empty.
        mSingleMakeUpHashMap.remove(nveMakeupTypeEnum);
        arSceneFaceEffect.setColorVal("Makeup " + nveMakeupTypeEnum + " Color", null);
        arSceneFaceEffect.setFloatVal("Makeup " + nveMakeupTypeEnum + " Intensity", 0);
        arSceneFaceEffect.setStringVal("Makeup " + nveMakeupTypeEnum + " Package Id", "");
    }

    /**
     * 给组合妆容使用，传入经过用户改动的数据。
     *
     * @param composeMakeup composeMakeup
     */
    public void setComposeMakeUp(NveComposeMakeup composeMakeup) {
        // Passing false applies the compose makeup; removeComposeMakeUp passes true to reset the
        // same parameters.
        useComposeMakeup(composeMakeup, ArSceneController.getInstance().getArSceneFaceEffect(), false);
    }

    /**
     * 删除用户传入的组合妆容，其实就是去掉已使用的美妆，然后恢复成用户使用前的样子
     *
     * @param composeMakeup composeMakeup
     */
    public void removeComposeMakeUp(NveComposeMakeup composeMakeup) {
        useComposeMakeup(composeMakeup, ArSceneController.getInstance().getArSceneFaceEffect(), true);
    }

    /**拿到已添加美妆的滤镜
     * @return List<NvsVideoEffect>
     */
    public List<NvsVideoEffect> getRenderFilters() {
        // Returns the live list, which grows with each applied compose makeup until a go-back
        // moves its items or releaseRenderFilters empties it.
        return renderFilterEffectList;
    }

    /** 拿到已移除美妆的滤镜
     * @return List<NvsVideoEffect>
     */
    public List<NvsVideoEffect> getClearFilters() {
        return clearFilterEffectList;
    }

    /**释放已删除的滤镜
     *
     */
    public void releaseClearFilters() {
        // Only empties the list; the effects themselves are not released here.
        clearFilterEffectList.clear();
    }

    /**释放已添加的滤镜
     *
     */
    public void releaseRenderFilters() {
        renderFilterEffectList.clear();
    }

    /**
     * @return 是否有使用美妆效果
     */
    public boolean isMakeupNeedArScene() {
        // True while a compose makeup is applied or at least one single makeup is stored.
        return isComposeMakeupUses || !mSingleMakeUpHashMap.isEmpty();
    }

    /**
     * 使用makeupkit的相关数据。
     *
     * @param nveMakeup 化妆的实体
     */
    public void applyMakeup(NveMakeup nveMakeup) {
        // A null or disabled makeup turns everything off; otherwise single data, compose data and
        // extra key-values are applied, in that order.
        if (nveMakeup == null || !nveMakeup.isEnable()) {
            //取消使用单组化妆，和组合化妆效果。
            NvsVideoEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
            // 遍历副本，removeSingleMakeUp 会修改原表
            for (Map.Entry<NveMakeupTypeEnum, NveSingleMakeUp> entry : new ArrayList<>(mSingleMakeUpHashMap.entrySet())) {
                // If the face effect is null, removeSingleMakeUp returns early and the map entries
                // stay.
                removeSingleMakeUp(entry.getKey());
            }
            if (nveMakeup != null) {
                // This go-back resets the compose parameters and moves all filter effects to the
                // clear list; without a face effect it returns before the flag changes.
                useComposeMakeup(nveMakeup.getComposeMakeup(), arSceneFaceEffect, true);
            } else {
                // With no makeup object there is no compose content to reset, so only the flag is
                // cleared.
                isComposeMakeupUses = false;
            }
        } else {
            NvsVideoEffect arSceneFaceEffect = ArSceneController.getInstance().getArSceneFaceEffect();
            if (arSceneFaceEffect == null) {
                NveLog.e(TAG, "applyMakeup: videoEffect is null!");
                return;
            }
            // This flag is set on every enabled apply, before any single or compose value is
            // written.
            arSceneFaceEffect.setIntVal("Makeup Custom Enabled Flag", 255);

            useSingleMakeData(nveMakeup, arSceneFaceEffect);
            // The compose makeup is applied after the single makeups, so a write to the same
            // effect key here replaces the single makeup's value.
            useComposeMakeup(nveMakeup.getComposeMakeup(), arSceneFaceEffect, false);

            // Extra key-values from the makeup are applied last, after every other write to the
            // effect.
            EffectController.getInstance().useKeyValue(arSceneFaceEffect, nveMakeup.getHashMap());
        }
    }
}
