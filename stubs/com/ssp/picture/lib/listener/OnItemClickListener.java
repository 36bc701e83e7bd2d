// Stand-in for PictureSelector 2's OnItemClickListener (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
