/*
 * Wraps one EffectContent that holds every part of a compose makeup. The content is fixed at
 * construction, and the getter returns that same object.
 */
package com.veltatix.nveffectkit.makeup;

import com.veltatix.nveffectkit.entity.EffectContent;

/**
 * 组合妆容: 一次设好的美颜, 美型, 微整形, 滤镜与妆容参数
 */
public class NveComposeMakeup {
    private final EffectContent effectContent;

    public NveComposeMakeup(EffectContent effectContent) {
        this.effectContent = effectContent;
    }

    public EffectContent getEffectContent() {
        return effectContent;
    }
}
