/*
 * Moves media between app files, the network and the shared MediaStore. publishFile does the main
 * work. It splits a requested name into subfolder and file name, builds a RELATIVE_PATH from the
 * standard folder plus the app label, and reserves a unique name through createUniqueFile. It then
 * inserts a row in the collection that matches the folder and streams the bytes in with
 * copyFileToUri; the saveFileTo and saveBitmapTo helpers only choose that folder. loadBitmap reads
 * a bitmap from a local path or, failing that, over HTTP through openHttpConnection, and uses a
 * worker thread when called on the main thread. listAlbums groups MediaStore rows by parent
 * directory, and listMatchingFiles filters one directory through matchesFilter.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class MediaUtils2 {
    /**
     * Selects which MediaStore collections listAlbums queries; ALL queries audio, then video, then
     * images.
     */
    public enum MediaType2 {
        IMAGE,
        AUDIO,
        MOVIES,
        IMAGE_AUDIO,
        IMAGE_MOVIES,
        AUDIO_MOVIES,
        ALL
    }

    /**
     * One directory that holds media rows, keyed in listAlbums by its absolute path; files
     * collects the DATA path of each row found in it, in cursor order, and starts empty.
     */
    public static class MediaFolder {
        public String name;
        public String path;
        /**
         * Taken from the directory's own modification time on disk, not from any media row;
         * File.lastModified gives 0 when the time can't be read.
         */
        public long lastModified;
        public ArrayList<String> files;

        public MediaFolder(String name, String path, long lastModified) {
            this.files = new ArrayList<>();
            this.name = name;
            this.path = path;
            this.lastModified = lastModified;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public long getLastModified() {
            return lastModified;
        }

        public ArrayList<String> getFiles() {
            return files;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setLastModified(long lastModified) {
            this.lastModified = lastModified;
        }

        public void setFiles(ArrayList<String> files) {
            this.files = files;
        }
    }


    /**
     * Orders folders oldest first; listAlbums reverses the sorted list to get newest first.
     * Long.compare avoids the overflow that subtracting two longs could hit.
     */
    public static int compareByDate(MediaFolder o1, MediaFolder o2) {
        return Long.compare(o1.getLastModified(), o2.getLastModified());
    }


    /**
     * Returns a connected GET connection only when the server answers 200. Any other status
     * disconnects and gives null, as does any exception, including a malformed URL, a timeout, or
     * a non-HTTP scheme whose connection fails the cast. The caller owns a returned connection and
     * disconnects it.
     */
    public static HttpURLConnection openHttpConnection(String strURL) {
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(strURL);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            // Both timeouts are in milliseconds: 10 s to connect, 5 s to wait on each read.
            urlConn.setConnectTimeout(10000);
            urlConn.setReadTimeout(5000);
            urlConn.connect();
            int responseCode = urlConn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                return urlConn;
            }
            urlConn.disconnect();
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Streams srcFile into the entry at dstUri in 1 KB chunks. If the resolver gives no output
     * stream, nothing is copied and no error is raised. IO failures are logged and not rethrown,
     * so the method returns normally either way, and both streams are closed in finally, output
     * first.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static void copyFileToUri(File srcFile, ContentResolver resolver, Uri dstUri) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = Files.newInputStream(srcFile.toPath());
            outputStream = resolver.openOutputStream(dstUri);
            if (outputStream != null) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                // read returns -1 at end of file, and only bytesRead bytes of the buffer are valid
                // on each pass, so a 2500-byte file is written as 1024, 1024 and 452 bytes.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            Logger.error(e.getMessage());
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.error(e.getMessage());
            }
        }

    }

    /**
     * Worker half of loadBitmap's main-thread path: fetches and decodes into bitmapRef, then wakes
     * whoever waits on bitmapRef. The notify runs even when the connection or decode failed, so
     * the waiting thread is released with a null result instead of blocking forever.
     */
    public static void downloadBitmapAsync(String url, AtomicReference<Bitmap> bitmapRef) {
        HttpURLConnection urlConn = openHttpConnection(url);
        if (urlConn != null) {
            try {
                InputStream in = urlConn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                bitmapRef.set(bitmap);
            } catch (IOException e1) {
            } finally {
                urlConn.disconnect();
            }
        }
        // notify must be called while holding bitmapRef's monitor, otherwise it throws
        // IllegalMonitorStateException.
        synchronized (bitmapRef) {
            bitmapRef.notify();
        }
    }

    /**
     * Accepts filename when its MIME type starts with type and its lower-cased name contains name,
     * each test applying only when its argument is non-empty; with both empty every entry matches.
     * An unresolved MIME type fails any type test. Example: type "image" and name "IMG" accept
     * "img_01.jpg" if it resolves to image/jpeg, and reject "notes.txt".
     */
    public static boolean matchesFilter(String type,String name,File dir,String filename){
        // The MIME lookup uses the full path built from dir and filename and runs before the
        // checks, even when type is empty.
        String mime = CommonUtils.getMimeType(String.format("%s/%s",dir.getAbsoluteFile(),filename));
        String item = filename.toLowerCase();
        if(TextUtils.isEmpty(type) && TextUtils.isEmpty(name)){
            return true;
        }
        else if(!TextUtils.isEmpty(type) && TextUtils.isEmpty(name)){
            if(mime!=null) {
                if (mime.startsWith(type)) {
                    return true;
                }
            }
            return false;
        }
        else if(TextUtils.isEmpty(type) && !TextUtils.isEmpty(name)){
            return item.contains(name.toLowerCase());
        }
        else {
            if(mime!=null) {
                return mime.startsWith(type) && item.contains(name.toLowerCase());
            }
            return false;
        }
    }


    /**
     * Writes bitmap as PNG, where quality 100 has no effect because PNG is lossless, to one fixed
     * file in the public Downloads directory. Errors are swallowed, and null is returned when
     * writing the file fails.
     */
    public static File saveBitmapToTempFile(Bitmap bitmap){
        File file = null;
        try{
            String path = Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            // The name is fixed, so each call overwrites the file written by the previous one.
            file = new File(path, "bmp_2_file_cache");
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
                fileOutputStream.flush();
            }
        }
        catch (Exception ignored){
            file = null;
        }
        return file;
    }
    /**
     * Publishes file into DCIM; publishFile splits "cacheFile/<name>" at the slash, so the entry
     * lands in DCIM/<app label>/cacheFile under the file's own name.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri saveFileToCache(Context context, @NotNull File file) {
        String filename = file.getName();
        String subdir = String.format("cacheFile/%s",filename);
        String bucket = Environment.DIRECTORY_DCIM;
        return publishFile(context,file,subdir,bucket);
    }


    /**
     * inserts a media entry
     * @param context context
     * @param displayName display name of file
     * @param mediaType the standard directory, e.g. {@link Environment#DIRECTORY_DCIM}
     * @return the path of the file
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static String insertMediaEntry(@NotNull Context context, @NotNull String mediaType,
                                          @NotNull String displayName){
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Add MediaColumns data
        String path = mediaType + File.separator;
        // The folder below mediaType is the app's label, falling back to the package name when the
        // label cannot be resolved. Example: DCIM and label "Foo" give "DCIM/Foo".
        try {
            String appName = AppUtils.getAppName(context);
            path+=appName;
        }catch (PackageManager.NameNotFoundException e){
            path+=context.getPackageName();
        }

        values.put(MediaStore.MediaColumns.DISPLAY_NAME,displayName);
        Uri collection = null;
        // DCIM and Pictures both go to the images collection, Music and Audiobooks to audio,
        // Movies to video, Downloads to downloads, and any other folder to the generic Files
        // collection.
        if(CommonUtils.isSameText(mediaType,Environment.DIRECTORY_DCIM)||CommonUtils.isSameText(mediaType,Environment.DIRECTORY_PICTURES)){
            values.put(MediaStore.Images.Media.RELATIVE_PATH,path);
            collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(CommonUtils.isSameText(mediaType,Environment.DIRECTORY_MOVIES)){
            values.put(MediaStore.Video.Media.RELATIVE_PATH,path);
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(CommonUtils.isSameText(mediaType,Environment.DIRECTORY_MUSIC)){
            values.put(MediaStore.Audio.Media.RELATIVE_PATH,path);
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(CommonUtils.isSameText(mediaType,Environment.DIRECTORY_AUDIOBOOKS)){
            values.put(MediaStore.Video.Media.RELATIVE_PATH,path);
            collection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(CommonUtils.isSameText(mediaType,Environment.DIRECTORY_DOWNLOADS)){
            values.put(MediaStore.Downloads.RELATIVE_PATH,path);
            collection = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else {
            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH,path);
            collection = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        }
        contentResolver.insert(collection,values);
        // Turns the relative path into an absolute one by replacing the folder name with its
        // public directory path. Example: "DCIM/Foo/a.jpg" becomes the external storage DCIM path
        // followed by "/Foo/a.jpg".
        return (path+File.separator+displayName).replace(mediaType,Environment.getExternalStoragePublicDirectory(mediaType).getPath());
    }




    /**
     * Deletes the MediaStore row whose DATA column equals path, choosing the images, audio or
     * video collection from the MIME type. It returns false when path is empty, the file is
     * missing on disk, the MIME type is unknown or outside those three, or no row matches. Only
     * the first matching row is deleted, and true means the resolver reported at least one deleted
     * row.
     */
    public static boolean deleteMediaByPath(Context context,String path){
        boolean bool = false;
        if(!TextUtils.isEmpty(path)) {
            if(new File(path).exists()) {
                ContentResolver contentResolver = context.getContentResolver();
                String mime = CommonUtils.getMimeType(path);
                if (mime == null) {
                    return false;
                }
                Uri contentUri = null;
                String idCol = null;
                String selection = null;
                if (mime.startsWith("image")) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    idCol = MediaStore.MediaColumns._ID;
                    selection = MediaStore.MediaColumns.DATA;
                } else if (mime.startsWith("audio")) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    idCol = MediaStore.MediaColumns._ID;
                    selection = MediaStore.MediaColumns.DATA;
                } else if (mime.startsWith("video")) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    idCol = MediaStore.MediaColumns._ID;
                    selection = MediaStore.MediaColumns.DATA;
                }
                if (contentUri == null) {
                    return false;
                }
                // The selection binds path as an argument to "DATA=?", so the path is matched
                // exactly rather than as a pattern.
                Cursor cursor = contentResolver.query(contentUri, new String[]{idCol}, String.format("%s=?", selection),
                        new String[]{path}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex(idCol);
                        if (idIndex >= 0) {
                            long itemId = cursor.getLong(idIndex);
                            // The item Uri is the collection Uri with the row id appended; id 42
                            // gives the collection Uri followed by "/42".
                            Uri itemUri = ContentUris.withAppendedId(contentUri, itemId);
                            int result = contentResolver.delete(itemUri, null, null);
                            cursor.close();
                            return result > 0;
                        }
                    }
                    cursor.close();
                }
            }
        }
        return false;
    }



    /**
     * Returns the decoded bitmap or null. The argument is first opened as a local file. Any
     * exception there, such as a missing file, falls through to treating it as a URL. A file that
     * opens but doesn't decode gives null from decodeStream without any network attempt. On the
     * main thread the download runs on a new thread while this one waits; elsewhere it runs
     * inline.
     */
    public static Bitmap loadBitmap(String url){
        AtomicReference<Bitmap> bitmapFromUrl = new AtomicReference<>();

        // try the argument as a local file first, then as a URL
        try {
            File file = new File(url);
            FileInputStream in = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            bitmapFromUrl.set(bitmap);
            in.close();
        }
        catch (Exception e){
            // network access is not allowed on the main thread
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // the worker can only notify once this thread is waiting
                synchronized (bitmapFromUrl) {
                    new Thread(() -> {
                        downloadBitmapAsync(url, bitmapFromUrl);
                    }).start();
                    // The main thread stays blocked until the worker notifies. An interrupt ends
                    // the wait early, and the method returns whatever the reference holds,
                    // possibly null.
                    try {
                        // Calling Thread(main) goes wait
                        bitmapFromUrl.wait();
                    } catch (InterruptedException ignored) {

                    }
                }

            } else {
                // The same fetch as downloadBitmapAsync, run inline with no waiting or notify.
                HttpURLConnection urlConn = openHttpConnection(url);
                if (urlConn != null) {
                    try {
                        InputStream in = urlConn.getInputStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        bitmapFromUrl.set(bitmap);
                    } catch (IOException e1) {
                    } finally {
                        urlConn.disconnect();
                    }
                }
            }
        }

        return bitmapFromUrl.get();
    }

    /**
     * creates a unique file
     * @param path the name of the file
     * @param folderBase the folder to create it in
     * @return returns a file that is unique
     */
    @Nullable
    public static File createUniqueFile(@Nullable String path,String folderBase) {
        if (path == null) {
            return null;
        }

        File file = new File(folderBase,path);

        if (file.exists()) {
            // The suffix starts at the last dot only when that dot isn't the first character, so
            // ".nomedia" keeps its whole name as the base.
            int index = path.lastIndexOf('.');
            String suffix = "";
            String mainFileName = path;
            if (index > 0) {
                mainFileName = path.substring(0, index);
                suffix = path.substring(index);
            }
            int count = 0;
            // Example: with photo.jpg and photo(1).jpg both present, the loop tries photo(1).jpg,
            // then stops at photo(2).jpg.
            while (file.exists()) {
                count++;
                path = mainFileName + "(" + count + ")" + suffix;
                file = new File(folderBase,path);
            }
        }
        try {
            // createNewFile returns false if the name appeared since the exists check, and throws
            // when folderBase doesn't exist; both cases give null. On success the empty file stays
            // on disk.
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Builds one MediaFolder per parent directory of every row's DATA path across the collections
     * chosen by type, newest directory first. A directory holding both images and videos yields a
     * single folder holding both kinds. A null type queries nothing and returns an empty list, and
     * a cursor without the DATA column contributes nothing.
     */
    public static ArrayList<MediaFolder> listAlbums(Context context, MediaType2 type){
        String albumColumn = MediaStore.MediaColumns.DATA;
        HashMap<String,MediaFolder> albums = new HashMap<>();
        ArrayList<Uri> collections = new ArrayList<>();

        if(type==MediaType2.IMAGE){
            collections.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        else if(type==MediaType2.AUDIO){
            collections.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        }
        else if(type==MediaType2.MOVIES){
            collections.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        }
        else if(type==MediaType2.IMAGE_AUDIO){
            Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            collections.add(uri1);
            collections.add(uri2);
        }
        else if(type==MediaType2.IMAGE_MOVIES){
            Uri uri1 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            collections.add(uri1);
            collections.add(uri2);
        }
        else if(type==MediaType2.AUDIO_MOVIES){
            Uri uri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            collections.add(uri1);
            collections.add(uri2);
        }
        else if(type==MediaType2.ALL){
            Uri uri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            Uri uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Uri uri3 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            collections.add(uri1);
            collections.add(uri2);
            collections.add(uri3);

        }

        for(Uri uri:collections) {
            // A null projection fetches every column, though only DATA is read.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int idIndex = cursor.getColumnIndex(albumColumn);
                    if (idIndex >= 0) {
                        String column = cursor.getString(idIndex);
                        File media = new File(column);
                        File parent = media.getParentFile();
                        if (parent != null) {
                            String name = parent.getName();
                            long lastModified = parent.lastModified();
                            String path = parent.getAbsolutePath();
                            MediaFolder folder = albums.get(path);
                            if (folder == null) {
                                folder = new MediaFolder(name, path, lastModified);
                                folder.getFiles().add(column);
                                albums.put(path, folder);
                            } else {
                                folder.getFiles().add(column);
                            }

                        }

                    }
                }
                cursor.close();
            }
        }

        ArrayList<MediaFolder> albumList = new ArrayList<>(albums.values());
        // Ascending by date, then reversed below, gives newest first.
        Collections.sort(albumList, (MediaFolder o1, MediaFolder o2) -> compareByDate(o1,o2));

        Collections.reverse(albumList);

        return albumList;
    }


    /**
     * list files based on a folder and the name and mime type
     * @param folder the search folder
     * @param text the name
     * @param type the type
     * @return returns an ArrayList<Files> that matches the search arguments
     */

    public static ArrayList<File> listMatchingFiles(File folder, String text, String type){
        ArrayList<File> matchFiles = new ArrayList<>();
        // The listing is non-recursive, and listFiles returns null when folder can't be listed,
        // which leaves the result empty.
        if(folder.exists()||folder.isDirectory()){
            // matchesFilter takes type first and the search text second, the reverse of this
            // method's parameter order.
            File[] files = folder.listFiles((dir, name) -> MediaUtils2.matchesFilter(type,text,dir,name));
            if(files != null) {
                matchFiles.addAll(Arrays.asList(files));
            }
        }

        return matchFiles;
    }




    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri publishFile(Context context, File file, String filename, String folder) {
        // the name as passed in, handed to the media scanner
        String requestedPath = filename;
        String subdir = "";
        // Only the last slash splits, so "a/b/c.jpg" keeps "a/b" as the subfolder.
        if (filename.contains("/")){
            subdir = filename.substring(0,filename.lastIndexOf("/"));
            filename = filename.substring(filename.lastIndexOf("/")+1);
        }
        String mimeType = CommonUtils.getMimeType(file.getAbsolutePath());
        if(mimeType==null){
            mimeType = "*/*";
        }
        String path = folder + File.separator;
        try {
            String appName = AppUtils.getAppName(context);
            path+=appName;
        }catch (PackageManager.NameNotFoundException ignored){
            path+=context.getPackageName();
        }
        if(!CommonUtils.isEmpty2(subdir)){
            path+=File.separator+subdir;
        }
        // get a unique name for our file
        String uniquePath = null;
        // If a unique file is created, its name becomes the display name. The folder path built
        // above is used as RELATIVE_PATH.
        File uf = createUniqueFile(filename,path);
        if(uf!=null){
            uniquePath = uf.getAbsolutePath();
        }
        // When no unique file could be created, the name split from the argument is used
        // unchanged.
        if(uniquePath!=null){
            filename = uf.getName();
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        Uri contentUri = null;

        // Each flag compares folder with a different constant, so at most one is true; all false
        // selects the Files collection.
        boolean isMovie = Environment.DIRECTORY_MOVIES.equals(folder);
        boolean isMusic = Environment.DIRECTORY_MUSIC.equals(folder);
        boolean isBook = Environment.DIRECTORY_AUDIOBOOKS.equals(folder);
        boolean isImage = Environment.DIRECTORY_DCIM.equals(folder) || Environment.DIRECTORY_PICTURES.equals(folder);
        boolean isDownloads = Environment.DIRECTORY_DOWNLOADS.equals(folder);
        boolean isDocument = Environment.DIRECTORY_DOCUMENTS.equals(folder);

        if(isMovie){
            values.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Video.Media.TITLE, filename);
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, path);

            // which collection based on collection type
            contentUri = MediaStore.Video.Media.getContentUri
                    (MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(isBook||isMusic){
            values.put(MediaStore.Video.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Video.Media.TITLE, filename);
            values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Video.Media.RELATIVE_PATH, path);

            // which collection based on collection type
            contentUri = MediaStore.Audio.Media.getContentUri
                    (MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(isImage){
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
            values.put(MediaStore.Images.Media.TITLE, filename);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
            values.put(MediaStore.Images.Media.RELATIVE_PATH, path);

            // which collection based on collection type
            contentUri = MediaStore.Images.Media.getContentUri
                    (MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(isDownloads){
            values.put(MediaStore.Downloads.DISPLAY_NAME, filename);
            values.put(MediaStore.Downloads.TITLE, filename);
            values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
            values.put(MediaStore.Downloads.RELATIVE_PATH, path);

            // which collection based on collection type
            contentUri = MediaStore.Downloads.getContentUri
                    (MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else if(isDocument){
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.Audio.Media.TITLE, filename);
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, path);

            // which collection based on collection type
            contentUri = MediaStore.Files.getContentUri
                    (MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }else{
            values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.Audio.Media.TITLE, filename);
            values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
            values.put(MediaStore.Files.FileColumns.RELATIVE_PATH, path);

            // which collection based on collection type
            contentUri = MediaStore.Files.getContentUri
                    (MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        Uri entry = resolver.insert(contentUri,values);
        if(entry==null){
            return null;
        }
        // Bytes are written after the row exists, through the entry's Uri. Copy errors are only
        // logged, so the Uri is returned after a failed copy as well.
        copyFileToUri(file,resolver,entry);
        values.put(MediaStore.MediaColumns.IS_PENDING,0);
        values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);


        // Only video and image entries go to the media scanner, using the name as the caller
        // passed it.
        if(isMovie || isImage) {
            MediaScannerConnection.scanFile(context, new String[]{requestedPath}, new String[]{mimeType}, null);
        }
        return entry;
    }

    /**
     * saves a bitmap to the dcim folder
     * @param context
     * @param bitmap the bitmap
     * @param path the path
     * @return the uri to the saved file
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri saveBitmapToDcim(Context context,@NotNull Bitmap bitmap, String path) {
        // Nothing is published when writing the temp file failed. path supplies the subfolder and
        // display name within DCIM.
        File bitmapFile = saveBitmapToTempFile(bitmap);
        if(bitmapFile==null){
            return null;
        }
        return MediaUtils2.publishFile(context,bitmapFile,path, Environment.DIRECTORY_DCIM);
    }

    /**
     * saves a file to the dcim folder
     * @param context
     * @param file the file
     * @param path the path
     * @return the uri to the saved file
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri saveFileToDcim(Context context,@NotNull File file, String path) {
        // path works as in publishFile: an optional subfolder plus the display name.
        return MediaUtils2.publishFile(context,file,path, Environment.DIRECTORY_DCIM);
    }

    /**
     * saves a file to the pictures folder
     * @param context
     * @param file the file
     * @param path the path
     * @return the uri to the saved file
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Uri saveFileToPictures(Context context,@NotNull File file, String path) {
        // Same as saveFileToDcim but under Pictures; both land in the images collection.
        return MediaUtils2.publishFile(context,file,path, Environment.DIRECTORY_PICTURES);
    }


}
