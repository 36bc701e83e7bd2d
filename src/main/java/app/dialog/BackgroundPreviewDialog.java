/*
 * Shows a non-cancellable preview of a background image. onCreateView inflates the layout, and
 * initView reads mode to pick a frame drawable and loads imageUrl into the background view. The
 * close icon dismisses the dialog. mode and imageUrl are read only once, when the view is built,
 * so they must be set through the constructor.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import io.rong.imkit.R;

/**
 *  VIP背景图预览对话框
 */
public class BackgroundPreviewDialog extends BaseDialog<BackgroundPreviewDialog> implements View.OnClickListener{
    public String mode;
    public String imageUrl;
    public BackgroundPreviewDialog(Context context, String mode, String imageUrl){
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.mode=mode;
        this.imageUrl=imageUrl;
    }

    //关闭背景变暗后显示弹窗
    public void showDimBehindDisable() {
        // Dimming is turned off before show is called, so this path shows the dialog without
        // darkening the screen behind it.
        dimEnabled(false);
        super.show();
    }
    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_vip_background_scan, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        ImageView iv_bg = inflate.findViewById(com.jallalor.trimo.R.id.iv_bg);
        ImageView iv_image = inflate.findViewById(io.rong.sight.R.id.iv_image);
        // Only the exact string "bg_chat" selects the chat frame; any other mode, including null,
        // gets the call frame.
        iv_image.setImageResource("bg_chat".equals(mode)?com.jallalor.trimo.R.mipmap.icon_chat_background_bg:com.jallalor.trimo.R.mipmap.icon_call_background_bg);
        // A null or empty URL skips loading, so iv_bg keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(imageUrl))
            GlideImageLoad.loadNormalPicture(mContext,imageUrl,iv_bg);
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i==R.id.iv_close){
            dismiss();
        }
    }
}
