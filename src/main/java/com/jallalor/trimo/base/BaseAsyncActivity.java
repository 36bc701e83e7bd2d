/*
 * Abstract activity base that only forwards onCreate to the library BaseActivity.
 */
package com.jallalor.trimo.base;

import android.os.Bundle;

import com.jallalor.yyhj_lib.BaseActivity;

public abstract  class BaseAsyncActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
