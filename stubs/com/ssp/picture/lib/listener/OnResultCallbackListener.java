// Stand-in for PictureSelector 2's OnResultCallbackListener (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.listener;

import java.util.List;

public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
