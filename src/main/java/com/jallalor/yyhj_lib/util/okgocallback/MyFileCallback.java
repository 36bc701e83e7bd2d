package com.jallalor.yyhj_lib.util.okgocallback;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

/**
 * Downloads a file into a folder; callers override onSuccess (and onError) to use it.
 */
public abstract class MyFileCallback extends FileCallback {

    /** Saves into destDir as fileName. */
    public MyFileCallback(String destDir, String fileName) {
        super(destDir, fileName);
    }

    /**
     * Saves into destDir; nameFromServer keeps the server's (or the URL's) file name, otherwise
     * the file is named after the download time.
     */
    public MyFileCallback(boolean nameFromServer, String destDir) {
        super(destDir, nameFromServer ? null : String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public void onSuccess(Response<File> response) {
    }
}
