/*
 * ZXing callback for candidate result points during QR decoding; it keeps the given ViewfinderView
 * in a public field and ignores each point.
 */
package app.qrcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.jallalor.trimo.qrcode.view.ViewfinderView;

/**
 * 二维码识别时可能的结果点的回调，目前不做任何处理。
 */

public final class ResultPointListener implements ResultPointCallback {

    public final ViewfinderView viewfinder;

    public ResultPointListener(ViewfinderView viewfinder) {
        this.viewfinder = viewfinder;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
    }
}
