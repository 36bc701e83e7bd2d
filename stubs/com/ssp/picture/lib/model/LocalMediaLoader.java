// Stand-in for PictureSelector 2's LocalMediaLoader (renamed fork com.ssp.picture, not served
// here): reads the device's images, videos or audio (per chooseMode) from the media store, newest
// first, as an "all media" folder followed by one folder per bucket.
package com.ssp.picture.lib.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ssp.picture.lib.config.PictureMimeType;
import com.ssp.picture.lib.config.PictureSelectionConfig;
import com.ssp.picture.lib.entity.LocalMedia;
import com.ssp.picture.lib.entity.LocalMediaFolder;
import com.ssp.picture.lib.tools.SdkVersionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMediaLoader {
    private final Context context;
    private final PictureSelectionConfig config;

    public LocalMediaLoader(Context context, PictureSelectionConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public List<LocalMediaFolder> loadAllMedia() {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
                MediaStore.MediaColumns.DURATION,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.Files.FileColumns.MEDIA_TYPE,
        };
        String selection;
        String[] args;
        if (config.chooseMode == PictureMimeType.ofImage()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
        } else if (config.chooseMode == PictureMimeType.ofVideo()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        } else if (config.chooseMode == PictureMimeType.ofAudio()) {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO)};
        } else {
            selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=? OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?";
            args = new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                    String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        }
        List<LocalMedia> all = new ArrayList<>();
        Map<Long, LocalMediaFolder> buckets = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, args,
                MediaStore.Files.FileColumns._ID + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    LocalMedia media = read(cursor);
                    if (media == null) {
                        continue;
                    }
                    all.add(media);
                    long bucketId = cursor.getLong(8);
                    LocalMediaFolder folder = buckets.get(bucketId);
                    if (folder == null) {
                        folder = new LocalMediaFolder();
                        folder.setBucketId(bucketId);
                        folder.setName(cursor.getString(7));
                        folder.setFirstImagePath(media.getPath());
                        buckets.put(bucketId, folder);
                    }
                    media.setParentFolderName(folder.getName());
                    folder.getData().add(media);
                    folder.setImageNum(folder.getImageNum() + 1);
                }
            }
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        LocalMediaFolder allFolder = new LocalMediaFolder();
        allFolder.setBucketId(-1);
        allFolder.setName(allFolderName());
        allFolder.setCameraFolder(true);
        allFolder.setData(all);
        allFolder.setImageNum(all.size());
        if (!all.isEmpty()) {
            allFolder.setFirstImagePath(all.get(0).getPath());
        }
        folders.add(allFolder);
        folders.addAll(buckets.values());
        return folders;
    }

    private String allFolderName() {
        // This stub looks the title up by resource name at run time and falls back to "All" when
        // the app has no such string. The library reads its own string resource directly.
        String name = config.chooseMode == PictureMimeType.ofAudio() ? "picture_all_audio" : "picture_camera_roll";
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "All" : context.getString(id);
    }

    private LocalMedia read(Cursor cursor) {
        long id = cursor.getLong(0);
        String data = cursor.getString(1);
        String mimeType = cursor.getString(2);
        int mediaType = cursor.getInt(9);
        Uri base = mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
                ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String path = SdkVersionUtils.checkedAndroid_Q() ? ContentUris.withAppendedId(base, id).toString() : data;
        if (path == null) {
            return null;
        }
        long duration = cursor.getLong(5);
        if (PictureMimeType.isHasVideo(mimeType)) {
            if (config.videoMinSecond > 0 && duration < config.videoMinSecond) return null;
            if (config.videoMaxSecond > 0 && duration > config.videoMaxSecond) return null;
        }
        LocalMedia media = new LocalMedia();
        media.setId(id);
        media.setPath(path);
        media.setRealPath(data);
        media.setMimeType(mimeType == null ? "image/jpeg" : mimeType);
        media.setWidth(cursor.getInt(3));
        media.setHeight(cursor.getInt(4));
        media.setDuration(duration);
        media.setSize(cursor.getLong(6));
        media.setChooseModel(config.chooseMode);
        return media;
    }
}
