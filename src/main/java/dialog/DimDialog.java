/*
 * Full-screen dialog that draws its own dim. The content view is wrapped in a full-size
 * FrameLayout whose translucent black background comes from dimAmount. The window's dim is turned
 * off, and a tap on that layer outside the content cancels the dialog. initWindow runs from
 * BaseDialog2's constructor and swaps contentView for the layer before the base setup uses it.
 */
package dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class DimDialog extends BaseDialog2 {

    /**
     * Still 0 while initWindow runs, so the layer starts fully transparent.
     */
    public float dimAmount;

    public DimDialog(Context context, int layoutRes) {
        this(context, layoutRes, 0);
    }

    public DimDialog(Context context, int layoutRes, int style) {
        this(context, View.inflate(context, layoutRes, null), style);
    }

    public DimDialog(Context context, View view) {
        this(context, view, 0);
    }

    public DimDialog(Context context, View view, int style) {
        super(context, view, style);
    }

    public final View wrapWithDimLayer(View view) {
        Context context = view.getContext();
        FrameLayout dimLayer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        dimLayer.setLayoutParams(layoutParams);
        dimLayer.setBackgroundColor(Color.argb((int) (dimAmount * 255), 0, 0, 0)); // 半透明遮罩
        dimLayer.setClickable(true); // 拦截点击
        dimLayer.setFocusable(true);

        view.setClickable(true); // taps inside the content do not reach the layer
        dimLayer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ));

        dimLayer.setOnClickListener(this::onDimClick);
        return dimLayer;
    }

    public final void onDimClick(View view) {
        this.cancel();
    }

    /**
     * contentView is the dim layer here, so this recolours the layer; 0.5 gives alpha (int) 127.5
     * = 127.
     */
    @Override
    public DimDialog setDimAmount(float dimAmount){
        this.dimAmount = dimAmount;
        this.contentView.setBackgroundColor(Color.argb((int) (dimAmount * 255), 0, 0, 0));
        return this;
    }

    @Override
    public void initWindow() {
        contentView = wrapWithDimLayer(contentView);
        super.initWindow();
        setPaddingDp(0,0,0,0);//注意设置宽度为屏幕全宽
        setCancelableAndOutside(true, false);//注意禁用点击对话框两侧取消弹窗
        // Clearing then adding leaves FLAG_NOT_TOUCH_MODAL set, so touches outside the window
        // bounds reach windows behind it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The dim comes from the layer instead.
        window.setDimAmount(0f);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }
}
