// Stand-in for PictureSelector 2's LocalMediaFolder (renamed fork com.ssp.picture, not served
// here): one album (bucket) of local media.
package com.ssp.picture.lib.entity;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaFolder {
    private long bucketId = -1;
    private String name;
    private String firstImagePath;
    private int imageNum;
    private int checkedNum;
    private boolean isChecked;
    private boolean isCameraFolder;
    private List<LocalMedia> data = new ArrayList<>();

    public long getBucketId() { return bucketId; }
    public void setBucketId(long bucketId) { this.bucketId = bucketId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFirstImagePath() { return firstImagePath; }
    public void setFirstImagePath(String firstImagePath) { this.firstImagePath = firstImagePath; }
    public int getImageNum() { return imageNum; }
    public void setImageNum(int imageNum) { this.imageNum = imageNum; }
    public int getCheckedNum() { return checkedNum; }
    public void setCheckedNum(int checkedNum) { this.checkedNum = checkedNum; }
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { isChecked = checked; }
    public boolean isCameraFolder() { return isCameraFolder; }
    public void setCameraFolder(boolean cameraFolder) { isCameraFolder = cameraFolder; }
    public List<LocalMedia> getData() { return data; }
    /**
     * This stub swaps null for a new empty list. The library's setter stores the argument as
     * given, so getData can return null there.
     */
    public void setData(List<LocalMedia> data) { this.data = data == null ? new ArrayList<LocalMedia>() : data; }
}
