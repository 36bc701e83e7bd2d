/*
 * Writes parameter values onto an effect, choosing the typed setter from the runtime class of each
 * value. The map overload loops over the entries, in the map's own iteration order, and passes
 * each one to the single-value overload. One lazily created instance is shared through
 * getInstance.
 */
package com.veltatix.nveffectkit.controller;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.sdk.NvsColor;
import com.veltatix.nveffectkit.utils.NveLog;

import java.util.Map;

/**
 * 按值的类型把参数设到特效对象上
 */
public class EffectController {
    private static final String TAG = "EffectController";

    public static EffectController getInstance() {
        return CacheManagerHolder.INSTANCE;
    }

    public static class CacheManagerHolder {
        private static final EffectController INSTANCE = new EffectController();

        private CacheManagerHolder() {
        }
    }

    private EffectController() {
    }

    /**
     * 设置一个参数: 浮点数(Float/Double), 整数, 布尔, 字符串与颜色. 其它类型只记日志.
     */
    public void useKeyValue(NvsEffect effect, String key, Object value) {
        // A null effect or key is logged and skipped. Through the map overload this logs once for
        // each entry.
        if (effect == null || key == null) {
            NveLog.e(TAG, "useKeyValue: effect or key is null!");
            return;
        }
        // Float and Double both go through setFloatVal as a double. Long, Short and other Number
        // types match no branch and end up in the log branch, as does a null value.
        if (value instanceof Float || value instanceof Double) {
            effect.setFloatVal(key, ((Number) value).doubleValue());
        } else if (value instanceof Integer) {
            effect.setIntVal(key, (Integer) value);
        } else if (value instanceof Boolean) {
            effect.setBooleanVal(key, (Boolean) value);
        } else if (value instanceof String) {
            effect.setStringVal(key, (String) value);
        } else if (value instanceof NvsColor) {
            effect.setColorVal(key, (NvsColor) value);
        } else {
            NveLog.e(TAG, "useKeyValue: unsupported value for " + key + ": " + value);
        }
    }

    /**
     * 依次设置表中的每个参数; 表为 null 时什么也不做
     */
    public void useKeyValue(NvsEffect effect, Map<String, Object> keyValues) {
        if (keyValues == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : keyValues.entrySet()) {
            useKeyValue(effect, entry.getKey(), entry.getValue());
        }
    }
}
