// Stand-in for PictureSelector 2's PictureMediaScannerConnection (renamed fork com.ssp.picture, not
// served here): adds a new file to the media store.
package com.ssp.picture.lib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class PictureMediaScannerConnection implements MediaScannerConnection.MediaScannerConnectionClient {
    private final MediaScannerConnection connection;
    private final String path;

    public PictureMediaScannerConnection(Context context, String path) {
        this.path = path;
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(path, null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
