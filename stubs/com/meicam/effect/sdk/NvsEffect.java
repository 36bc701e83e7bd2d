// Stand-in for the Meishe effect SDK's effect object (com.meicam.effect.sdk.NvsEffect, vendor SDK,
// not served). The native effect keeps its parameters by name; so does this one, and it reads
// them back. Nothing is drawn from them here (see NvsEffectRenderCore).
package com.meicam.effect.sdk;

import com.meicam.sdk.NvsColor;

import java.util.HashMap;
import java.util.Map;

public class NvsEffect {
    private final Map<String, Object> mParams = new HashMap<>();

    public synchronized void setFloatVal(String name, double value) {
        mParams.put(name, value);
    }

    /** 0 for a parameter never set as a float. */
    public synchronized double getFloatVal(String name) {
        Object value = mParams.get(name);
        return value instanceof Double ? (Double) value : 0;
    }

    public synchronized void setIntVal(String name, int value) {
        mParams.put(name, value);
    }

    public synchronized void setBooleanVal(String name, boolean value) {
        mParams.put(name, value);
    }

    public synchronized boolean getBooleanVal(String name) {
        return Boolean.TRUE.equals(mParams.get(name));
    }

    public synchronized void setStringVal(String name, String value) {
        mParams.put(name, value);
    }

    public synchronized String getStringVal(String name) {
        Object value = mParams.get(name);
        return value instanceof String ? (String) value : "";
    }

    /** A null colour resets the parameter. */
    public synchronized void setColorVal(String name, NvsColor color) {
        mParams.put(name, color == null ? null : new NvsColor(color.r, color.g, color.b, color.a));
    }

    /** Transparent black for a colour never set. */
    public synchronized NvsColor getColorVal(String name) {
        Object value = mParams.get(name);
        if (value instanceof NvsColor) {
            NvsColor color = (NvsColor) value;
            return new NvsColor(color.r, color.g, color.b, color.a);
        }
        return new NvsColor(0, 0, 0, 0);
    }

    public synchronized void release() {
        mParams.clear();
    }
}
