// Stand-in for PictureSelector 2's OnAlbumItemClickListener (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.listener;

import com.ssp.picture.lib.entity.LocalMedia;

import java.util.List;

public interface OnAlbumItemClickListener {
    void onItemClick(int position, boolean isCameraFolder, long bucketId, String folderName, List<LocalMedia> data);
}
