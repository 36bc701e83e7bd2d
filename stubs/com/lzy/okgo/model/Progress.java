// Stand-in for OkGo's Progress (com.lzy.net:okgo, not served here): how far a download is.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes received so far. */
    public long currentSize;
    /** Bytes in all, or -1 when the server does not say. */
    public long totalSize = -1;
    /** currentSize / totalSize, 0 to 1 (0 while the total is unknown). */
    public float fraction;
}
