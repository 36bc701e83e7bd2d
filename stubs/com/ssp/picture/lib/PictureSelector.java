// Stand-in for PictureSelector 2's PictureSelector (renamed fork com.ssp.picture, not served here):
// saving, restoring and returning the selected media.
package com.ssp.picture.lib;

import android.content.Intent;
import android.os.Bundle;

import com.ssp.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    public static final String EXTRA_SELECT_LIST = "selectList";

    private PictureSelector() {
    }

    public static Intent putIntentResult(List<LocalMedia> data) {
        return new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = data == null ? null : data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    public static void saveSelectorList(Bundle outState, List<LocalMedia> selectedImages) {
        outState.putParcelableArrayList(EXTRA_SELECT_LIST, new ArrayList<>(selectedImages));
    }

    public static List<LocalMedia> obtainSelectorList(Bundle bundle) {
        List<LocalMedia> list = bundle == null ? null : bundle.getParcelableArrayList(EXTRA_SELECT_LIST);
        return list == null ? new ArrayList<LocalMedia>() : list;
    }
}
