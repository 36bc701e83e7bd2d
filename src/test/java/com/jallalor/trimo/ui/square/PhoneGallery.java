/*
 * Plays the media store in tests. withOnePicture writes a real 64x48 JPEG, registers this provider
 * under the media store authority, and maps the image uri with id 1 to a stream of that file.
 * query answers image queries with one row describing the file, so a gallery sees a single camera
 * picture and can open it through that uri. The static file is shared by query and open, so
 * withOnePicture must run before either is used.
 */
package com.jallalor.trimo.ui.square;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** The phone's media store holding one camera picture (what the app's gallery lists and opens). */
public class PhoneGallery extends ContentProvider {
    /**
     * Written by withOnePicture and read by query and open, so it stays null until that method has
     * run.
     */
    static File picture;

    /** A 64x48 JPEG in the camera folder, listed by the media store; returns its file. */
    public static File withOnePicture() throws IOException {
        picture = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/beach.jpg");
        // Creates the DCIM folder first, because FileOutputStream cannot create missing parent
        // directories.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registering under MediaStore.AUTHORITY sends the resolver's media store queries to this
        // class.
        Robolectric.setupContentProvider(PhoneGallery.class, MediaStore.AUTHORITY);
        // The appended id 1 matches the _ID that query reports, so a uri built from the row opens
        // the picture file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), PhoneGallery::open);
        return picture;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // With no projection, the result is an empty cursor holding only an _ID column.
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : new String[] {MediaStore.MediaColumns._ID});
        // A query whose first argument names another media type also gets no rows. For example,
        // passing MEDIA_TYPE_VIDEO as that argument returns an empty cursor.
        if (projection == null || args != null && args.length > 0 && !args[0].equals(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE))) {
            return cursor;
        }
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            switch (projection[i]) {
                case MediaStore.Files.FileColumns._ID: row[i] = 1L; break;
                case MediaStore.MediaColumns.DATA: row[i] = picture.getAbsolutePath(); break;
                case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/jpeg"; break;
                case MediaStore.MediaColumns.WIDTH: row[i] = 64; break;
                case MediaStore.MediaColumns.HEIGHT: row[i] = 48; break;
                case MediaStore.MediaColumns.SIZE: row[i] = picture.length(); break;
                case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                case MediaStore.MediaColumns.BUCKET_ID: row[i] = 7L; break;
                case MediaStore.Files.FileColumns.MEDIA_TYPE: row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                // Columns not listed above are filled with 0.
                default: row[i] = 0;
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    static InputStream open() {
        try {
            return new FileInputStream(picture);
        } catch (FileNotFoundException e) {
            // The supplier cannot throw a checked exception, so a missing file surfaces as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
