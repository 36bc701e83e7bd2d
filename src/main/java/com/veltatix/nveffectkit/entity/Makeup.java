/*
 * Carries the makeup part of a compose makeup as a list of parameters.
 */
package com.veltatix.nveffectkit.entity;

import java.util.List;

/**
 * 组合妆容里的妆容部分: 要设到人脸特效上的参数
 */
public class Makeup {
    private List<Params> params;

    public List<Params> getParams() {
        return params;
    }
}
