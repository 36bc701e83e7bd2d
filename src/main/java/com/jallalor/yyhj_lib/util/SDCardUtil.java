/*
 * Resolves where the library keeps its files and does the file work around them: reading, writing,
 * copying, deleting, checking existence and free space, and handing files to the media store.
 * getDirPath is the hub. Below API 30, with mounted external storage, it uses a trimo folder at
 * the external storage root; otherwise it uses the same folder inside the app-specific external
 * files directory, and it creates the folder as a side effect. getPathFile, isFileExist,
 * readStringFromSDCard and writeString2SDCard resolve names against that folder through the
 * application context, while the copy overloads without a destination use its image subfolder.
 * insertMediaFile and insertMediaPic pass finished files on to SaveUtils.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.widget.WKToast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * <p>Description: SD卡文件工具</p>
 */
public class SDCardUtil {
    /**
     * Result sink for the read, write and copy helpers; what onSuccess receives depends on the
     * caller: the text read, the copied file's absolute path, or a fixed message.
     */
    public interface FileCallback {
        void onSuccess(String s);

        void onFail();
    }

    public SDCardUtil() {
    }

    /**
     * 获取sd卡的路径
     *
     * @return
     */
    public static File getSDCard() {
        // Root of shared external storage; getDirPath only builds on it below API 30, while
        // createSDFile and createSDDir always do.
        return Environment.getExternalStorageDirectory();
    }


    /**
     * 从sd卡读取文本，文件不存在或者有异常时回调onFail
     *
     * @param fileName
     * @param callback
     */
    public static void readStringFromSDCard(String fileName, FileCallback callback) {
        FileInputStream fis = null;
        try {
            // The name is resolved under getDirPath, not the storage root, and the callback runs
            // synchronously on the calling thread.
            if (!isFileExist(fileName)) {
                callback.onFail();
                return;
            }
            File dir = getPathFile(fileName);
            StringBuffer content = new StringBuffer();
            fis = new FileInputStream(dir);
            InputStreamReader inputReader = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(inputReader);
            String firstLine = "";
            String strTep = "";
            // readLine strips line terminators and nothing is added back, so a file holding "a", a
            // newline, then "b" is delivered as "ab"; an empty file gives a null first line and
            // onSuccess receives "".
            firstLine = br.readLine();
            if (firstLine != null) {
                content.append(firstLine);
            }
            while ((strTep = br.readLine()) != null) {
                content.append(strTep);
            }
            br.close();
            inputReader.close();
            fis.close();
            callback.onSuccess(content.toString());
        } catch (IOException e) {
            // br and inputReader only wrap fis, so closing fis releases the file handle.
            closeQuietly(fis);
            callback.onFail();
        }
    }

    /**
     * 检查指定路径文件是否存在
     *
     * @param path
     * @return
     */
    public static boolean isPathExist(String path) {
        // Any exception, such as the NullPointerException from new File(null), is swallowed and
        // reported as false.
        try {
            File file = new File(path);

            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 返回SDCard当前可用空间大小，单位B
     *
     * @return
     */
    public static long getSDCardFreeSize() {
        // getBlockSize and getAvailableBlocks return ints but are widened to long before
        // multiplying, so 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes
        // instead of wrapping past Integer.MAX_VALUE.
        StatFs statfs = new StatFs(getSDCard().getPath());
        long size = statfs.getBlockSize();
        long nAvailableCount = statfs.getAvailableBlocks();
        return nAvailableCount * size;
    }

    /**
     * 判断sd卡是否存在
     *
     * @return
     */
    public static Boolean isSDCardExist() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false; the result is a boxed
        // Boolean.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 创建SD卡上的文件
     *
     * @param fileName
     * @return
     * @throws IOException
     */
    public static File createSDFile(String fileName) throws IOException {
        // The name is appended to the storage root, not getDirPath, and an existing file is
        // deleted first so the returned file starts empty; no parent directories are created, so
        // createNewFile throws IOException if one is missing.
        File file = new File(getSDCard() + "/" + fileName);
        deleteFile(file);
        file.createNewFile();
        return file;
    }

    /**
     * 删除指定文件
     *
     * @param fileName
     */
    public static void deleteFile(String fileName) {
        // Null or empty names are ignored, and a failed delete goes unnoticed because its boolean
        // result is discarded.
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 复制文件
     *
     * @param oldPath 源文件
     * @param newPath 目标文件
     * @return 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Returns false before opening any stream when the source is missing, is not a regular
            // file, or cannot be read.
            File oldFile = new File(oldPath);
            if (!oldFile.exists()) {
                return false;
            }
            if (!oldFile.isFile()) {
                return false;
            }
            if (!oldFile.canRead()) {
                return false;
            }
            fileInputStream = new FileInputStream(oldPath);
            // FileOutputStream truncates an existing target, and a missing parent directory makes
            // the constructor throw into the catch below.
            fileOutputStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int byteRead;
            // read returns -1 only at end of stream; each chunk of up to 1024 bytes is written
            // with its actual length, so the last partial chunk is not padded.
            while (-1 != (byteRead = fileInputStream.read(buffer))) {
                fileOutputStream.write(buffer, 0, byteRead);
            }
            fileInputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            // Any failure, including one from the write loop, closes whichever streams were opened
            // and returns false.
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies srcPath to dest/destName and reports the outcome only through toasts; a missing
     * source shows select_file_erro and returns before any stream is opened.
     */
    public static void copy(Context context, String srcPath, String dest, String destName) {
        InputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {

            File file = new File(srcPath);
            if (!file.exists()) {//避免文件被删除
                WKToast.show(context, context.getString(R.string.select_file_erro));
                return;
            }
            fosfrom = new FileInputStream(srcPath);
            File file1 = new File(dest);
            // mkdirs creates every missing level of the destination folder.
            if (!file1.exists()) {
                //如果文件夹不存在，则创建新的的文件夹
                file1.mkdirs();
            }
            String path1 = file1.getAbsolutePath() + "/" + destName;
            File file2 = new File(path1);
            // Deleting and recreating the target makes the append-mode stream below start on an
            // empty file, so the target ends up holding exactly the source bytes.
            deleteFile(file2);
            file2.createNewFile();
            fosto = new FileOutputStream(file2, true);
            byte bt[] = new byte[400000];
            int c;

            // The loop stops at the first read that returns 0 or -1; data moves in chunks of up to
            // 400000 bytes.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosto.close();
            fosfrom.close();
            WKToast.show(context, context.getString(R.string.save_success));
        } catch (IOException e) {
            closeQuietly(fosto);
            closeQuietly(fosfrom);
            WKToast.show(context, context.getString(R.string.save_erro));
        }
    }

    /**
     * Keeps the source's file name, so "/a/b/pic.jpg" becomes "pic.jpg", while a path with no
     * slash becomes "file_name"; the copy goes to getDirPath(context, "image").
     */
    public static void copyWithCallback(Context context, String srcPath, FileCallback callback) {
        String destName = "file_name";
        if (srcPath.contains("/")) {
            destName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
        }
        copyWithCallback(context, srcPath, getDirPath(context, "image"), destName, callback);
    }

    /**
     * Same default image folder as copyWithCallback, reporting through toasts instead of a
     * callback.
     */
    public static void copy(Context context, String srcPath, String destName) {
        copy(context, srcPath, getDirPath(context, "image"), destName);
    }

    /**
     * @param context  context
     * @param srcPath  源文件
     * @param dest     目标文件夹
     * @param destName 目标文件名
     */
    public static void copyWithCallback(Context context, String srcPath, String dest, String destName,
                                        FileCallback callback) {
        // Same steps as copy, but success reaches callback.onSuccess, and an IOException calls
        // onFail before the error toast; a missing source only shows the select_file_erro toast
        // and calls neither callback method.
        InputStream fosfrom = null;
        FileOutputStream fosto = null;
        try {

            File file = new File(srcPath);
            if (!file.exists()) {//避免文件被删除
                WKToast.show(context, context.getString(R.string.select_file_erro));
                return;
            }
            fosfrom = new FileInputStream(srcPath);
            File file1 = new File(dest);
            if (!file1.exists()) {
                //如果文件夹不存在，则创建新的的文件夹
                file1.mkdirs();
            }
            String path1 = file1.getAbsolutePath() + "/" + destName;
            File file2 = new File(path1);
            deleteFile(file2);
            file2.createNewFile();
            fosto = new FileOutputStream(file2, true);
            byte bt[] = new byte[400000];
            int c;

            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            // onSuccess receives the absolute target path and runs after the streams are closed.
            fosto.close();
            fosfrom.close();
            callback.onSuccess(file2.getAbsolutePath());
        } catch (IOException e) {
            closeQuietly(fosto);
            closeQuietly(fosfrom);
            callback.onFail();
            WKToast.show(context, context.getString(R.string.save_erro));
        }
    }

    /**
     * Null-tolerant; a directory is removed only when it is empty, as File.delete requires.
     */
    public static void deleteFile(File file) {
        if (null != file && file.exists()) {
            file.delete();
        }
    }

    /**
     * Used on the failure paths; an IOException from close is dropped so the caller's own failure
     * handling still runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * write string to sd card
     *
     * @param fileName
     * @param fileContent
     * @param fileCallback
     */
    public static void writeString2SDCard(final String fileName, final String fileContent,
                                          final FileCallback fileCallback) {
        // doInBackground runs off the main thread and onPostExecute delivers the result on the
        // main thread, calling either onSuccess("write successfully") or onFail on fileCallback.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            public Boolean doInBackground(Void... voids) {
                String filePath = getDirPath(BaseApplication.getContext()) + "/" + fileName;
                FileOutputStream outStream = null;
                try {
                    File file = new File(filePath);
                    // When nothing exists at the path, mkdirs creates it and its parents as
                    // directories, and deleteFile then removes only the empty leaf, which leaves
                    // the parents in place for createNewFile to make a regular file.
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    deleteFile(file);
                    file.createNewFile();
                    outStream = new FileOutputStream(file, true);
                    OutputStream out = new BufferedOutputStream(outStream);
                    // getBytes uses the platform default charset; append mode on the freshly
                    // recreated file writes from the start.
                    out.write(fileContent.getBytes());
                    out.close();
                    outStream.close();
                    return true;
                } catch (IOException e) {
                    closeQuietly(outStream);
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean aBoolean) {
                if (aBoolean)
                    fileCallback.onSuccess("write successfully");
                else
                    fileCallback.onFail();
            }

        }.execute();

    }

    /**
     * 在SD卡上创建目录
     */
    public static File createSDDir(String dirName) {
        // The mkdirs result is ignored, so the returned File may not be a directory if creation
        // failed.
        File dir = new File(getSDCard() + "/" + dirName);
        dir.mkdirs();
        return dir;
    }

    public static File getPathFile(String fileName) {
        // Goes through BaseApplication.getContext, so each call also makes sure getDirPath's
        // folder exists.
        File file = new File(getDirPath(BaseApplication.getContext()) + "/" + fileName);
        return file;
    }

    /**
     * sd卡检查指定文件是否存在
     *
     * @param fileName
     * @return
     */
    public static boolean isFileExist(String fileName) {
        // Creates the trimo folder as a side effect of resolving the path.
        File file = getPathFile(fileName);
        return file.exists();
    }

    public static String getDirPath(Context context) {
        String dirPath = "";
        // android R以下且有sd卡时使用sd卡目录，否则使用应用私有目录
        if (!SDCardUtil.isAdndroidR() && SDCardUtil.isSDCardExist()) {
            File sdCardDir = SDCardUtil.getSDCard();
            // Below API 30 the folder sits at the storage root; in the other branch
            // createDirInPacket builds the same name under the app-specific files directory and
            // also calls mkdirs.
            File fileDir = new File(sdCardDir + "/trimo");
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            dirPath = fileDir.getPath();
        } else {
            File file = SDCardUtil.createDirInPacket(context, "trimo", true);
            dirPath = file.getPath();
        }
        return dirPath;
    }

    public static String getDirPath(Context context, String folderName) {
        String dirPath = "";
        // android R以下且有sd卡时使用sd卡目录，否则使用应用私有目录
        if (!SDCardUtil.isAdndroidR() && SDCardUtil.isSDCardExist()) {
            File sdCardDir = SDCardUtil.getSDCard();
            // folderName is nested under trimo, so "image" gives ".../trimo/image", and mkdirs
            // creates both levels.
            File fileDir = new File(sdCardDir + "/trimo/" + folderName);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            dirPath = fileDir.getPath();
        } else {
            File file = SDCardUtil.createDirInPacket(context, "trimo/" + folderName, true);
            dirPath = file.getPath();
        }
        return dirPath;
    }


    public static String getDCIMPath(Context context) {
        String dirPath;
        // From API 30 the app-specific Pictures directory replaces the trimo folder; mkdirs runs
        // on either result, so the folder exists on return unless creation failed.
        if (SDCardUtil.isAdndroidR()) {//android R
            File file = getExternalFilesDir(context, Environment.DIRECTORY_PICTURES);
            dirPath = file.getAbsoluteFile().toString();
        } else {
            dirPath = getDirPath(context);
        }
        File temp = new File(dirPath);
        temp.mkdirs();
        return dirPath;
    }


    /**
     * 设置与应用绑定文件夹目录
     *
     * @param context
     * @param dirName         外部文件夹名
     * @param isNeedPubFolder 目录-true放到files目录下，false放到cache目录下
     */
    public static File createDirInPacket(Context context, String dirName, boolean isNeedPubFolder) {
        // true selects getExternalFilesDir(null) and false selects getExternalCacheDir; a null or
        // empty dirName returns that base directory without creating anything under it.
        File file;
        if (isNeedPubFolder) {
            file = SDCardUtil.getExternalFilesDir(context, null);
        } else {
            file = SDCardUtil.getExternalCacheDir(context);
        }

        if (dirName != null && !"".equals(dirName)) {
            // dirName may contain slashes, such as "trimo/image", and mkdirs creates each level.
            file = new File(file + "/" + dirName);
            file.mkdirs();
        }
        return file;
    }

    /**
     * Despite the name, this also creates the directory, because it calls createDirInPacket.
     */
    public static File getDirInPacket(Context context, String dirName, boolean isNeedPubFolder) {
        return createDirInPacket(context, dirName, isNeedPubFolder);
    }

    /**
     * 检查应用目录下指定文件夹中的文件是否存在
     *
     * @param context
     * @param fileName
     * @param dirName
     * @param isNeedPubFolder
     * @return
     */
    public static boolean isFileExistInPacket(Context context, String fileName, String dirName,
                                              boolean isNeedPubFolder) {
        // Checking existence creates the containing directory as a side effect of getDirInPacket.
        File file = getDirInPacket(context, dirName, isNeedPubFolder);
        File files = new File(file + "/" + fileName);
        return files.exists();
    }

    /**
     * 获取包名级别目录
     *
     * @param context
     * @return
     */
    public static File getExternalFilesDir(Context context, String type) {
        return context.getExternalFilesDir(type);
    }

    /**
     * 获取包名级别缓存目录
     *
     * @param context
     * @return
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * 清空应用外部缓存目录(通过{@link Context#getExternalCacheDir()}获取的目录)
     *
     * @param context
     */
    public static void cleanExternalCache(Context context) {
        // Does nothing unless external storage is mounted read-write.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 删除文件目录底下的所有文件
     *
     * @param dir
     */
    public static void deleteFilesByDirectory(File dir) {
        try {
            // Only direct children are removed, and a subdirectory goes only if it is already
            // empty; a null listing from listFiles throws inside the try and is printed.
            if (null != dir && dir.exists() && dir.isDirectory()) {
                for (File item : dir.listFiles()) {
                    deleteFile(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cleanFiles(Context context) {
        // Targets the internal files directory, with the same one-level deletion.
        deleteFilesByDirectory(context.getFilesDir());
    }

    /*插入多媒体数据*/
    public static boolean insertMediaFile(Context context, String filePath) {
        // A null, empty or nonexistent path returns false before the media store is touched.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // From API 30 the file is scanned and also inserted into the Files collection, and only
        // the insert result is returned; below that, the scan result is returned.
        if (isAdndroidR()) {
            SaveUtils.starScan(context, file.getAbsolutePath());
            return SaveUtils.saveFileToSystem(context, file.getAbsolutePath());
        } else {
            return SaveUtils.starScan(context, file.getAbsolutePath());
        }
    }

    /*插入多媒体数据*/
    public static boolean insertMediaPic(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // Scan only, on every API level; true means the scan request was issued.
        return SaveUtils.starScan(context, file.getAbsolutePath());
    }

    /*是否是android 11*/
    public static boolean isAdndroidR() {
        // VERSION_CODES.R is API 30, so this is true for every later release as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return false;
    }

    public static void removeFile(final File file) {
        // Runs on a new thread and returns at once, so callers cannot tell when or whether
        // deletion finished; for a directory only its plain-file children are deleted, and the
        // directory itself goes only if that left it empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (file.exists()) {
                    if (file.isDirectory()) {
                        File[] files = file.listFiles();
                        for (int i = 0; i < files.length; i++) {
                            if (files[i].isFile()) {
                                deleteFile(files[i]);
                            }
                        }
                        deleteFile(file);
                    } else {
                        deleteFile(file);
                    }
                }
            }
        })
                .start();
    }
}
