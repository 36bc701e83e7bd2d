/*
 * Speed-dating card dialog showing a photo, profile fields and a row of tags. onCreateView binds
 * the views and attaches click handling for close, photo refresh and the video chat row, and
 * setUiBeforShow then fills the photo, name, status, certification, age, address and tags. Refresh
 * steps through photo URLs from ApiDispatcher using photoIndex. The video chat row opens a
 * VideoChatDialog whose dial action shows a toast.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ApiDispatcher;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 速配对话框
 */

public class SpeedDatingDialog extends BaseDialog<SpeedDatingDialog>
    implements View.OnClickListener {
    public Context context;
    public ImageView photoView, closeView, certificationView, refreshView;
    public TextView nameView, statusView, ageView, addressView;
    public ShapeableImageView avatarView;
    public TagFlowLayout tagLayout;
    public LinearLayout videoChatView;
    public OnSpeedDatingListener listener;

    /**
     * Position to load on the next refresh; onClick reads it and then increments it.
     */
    public int photoIndex = 0; //换图下标

    public SpeedDatingDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public SpeedDatingDialog setOnSpeedDatingListener(OnSpeedDatingListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {

        // Close dismisses; refresh and video chat leave this dialog open.
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            dismiss();
        } else if (viewId == R.id.iv_refresh) {
            // TODO: 换图
            if (photoIndex > 9) {
                photoIndex = 0;
            }
            // photoIndex wraps to 0 once it passes 9, so with getPhotoUrls(10) only positions 0
            // through 9 are read. Example: after ten refreshes the index is 10, so the eleventh
            // refresh loads position 0 and leaves the index at 1.
            GlideImageLoad.loadCenterCropImage(mContext, ApiDispatcher.getPhotoUrls(10).get(photoIndex), photoView);
            photoIndex++;
        } else if (viewId == R.id.ll_video_chat) {
            // TODO: 视频通话
            new VideoChatDialog(mContext).setListener(new VideoChatDialog.OnDialListener() {
                // Dialing only shows a toast with the dial_immediately text; the speed dating
                // dialog is not dismissed.
                @Override public void onDial() {
                    // TODO: 拨打视频通话
                    WKToast.show(SpeedDatingDialog.this.mContext.getString(R.string.dial_immediately));
                }
            }).showDimBehindDisable();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_speed_dating, null);
        photoView = inflate.findViewById(R.id.iv_photo);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        nameView = inflate.findViewById(R.id.tv_name);
        avatarView = inflate.findViewById(R.id.riv_status);
        statusView = inflate.findViewById(R.id.tv_status);
        certificationView = inflate.findViewById(R.id.iv_certification);
        ageView = inflate.findViewById(R.id.tv_age);
        addressView = inflate.findViewById(R.id.tv_address);
        tagLayout = inflate.findViewById(R.id.tag_flow_layout);
        refreshView = inflate.findViewById(R.id.iv_refresh);
        refreshView.setOnClickListener(this);
        videoChatView = inflate.findViewById(R.id.ll_video_chat);
        videoChatView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The first photo comes from ApiDispatcher.photoUrl, and refresh replaces it later;
        // photoIndex is not reset here, so refreshing continues from where it stopped.
        GlideImageLoad.loadCenterCropImage(mContext, ApiDispatcher.photoUrl, photoView);
        nameView.setText("DemoUser");
        avatarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_979b98));
        statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_979b98));
        statusView.setText(mContext.getString(R.string.off_line));
        // TODO: 在线状态
        avatarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_34b749));
        statusView.setTextColor(ContextCompat.getColor(mContext, R.color.color_34b749));
        statusView.setText(mContext.getString(R.string.online));
        // TODO: 是否认证
        certificationView.setImageResource(R.mipmap.ic_certification);
        // TODO: 性别
        ageView.setBackgroundResource(R.mipmap.bg_boy);
        ageView.setBackgroundResource(R.mipmap.bg_girl);
        // TODO: 年龄
        ageView.setText("21");
        // TODO: 地址
        addressView.setText("新山");
        // The tag strings are collected here and handed to the adapter below.
        List<String> list = new ArrayList<>();
        // TODO: 标签
        list.add("热舞");
        list.add("感性");
        list.add("二次元");
        // Each tag gets a TextView built in code rather than inflated from a layout.
        TagAdapter tagAdapter = new TagAdapter<String>(list) {
            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView text =
                    new TextView(SpeedDatingDialog.this.context);
                // MarginLayoutParams let the 4 dp left margin set below travel with the view into
                // the flow layout.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                );
                //设置间距
                lp.leftMargin = DensityUtil.dp2px(SpeedDatingDialog.this.context,4);
                // Sizes are converted with DensityUtil.dp2px, so the 21 dp minimum height and 10
                // dp side padding scale with screen density; setTextSize(13) takes scaled pixels.
                text.setMinHeight(DensityUtil.dp2px(SpeedDatingDialog.this.context,21));
                text.setPadding(
                    DensityUtil.dp2px(SpeedDatingDialog.this.context,10), 0,
                    DensityUtil.dp2px(SpeedDatingDialog.this.context,10), 0
                );
                text.setGravity(Gravity.CENTER_VERTICAL);
                text.setBackgroundResource(R.drawable.shape_63c4a5_100radius_bg);
                text.setTextSize(13);
                text.setTextColor(
                    ContextCompat.getColor(SpeedDatingDialog.this.mContext,R.color.white));
                text.setText(tag);
                text.setLayoutParams(lp);
                return text;
            }
        };
        // Setting the adapter makes the layout build one view per entry in list.
        tagLayout.setAdapter(tagAdapter);
    }

    /**
     * 显示对话框, 不压暗
     */
    public void showDimBehindDisable() {
        // Dimming is turned off before show so the window behind keeps its normal brightness.
        dimEnabled(false);
        super.show();
    }

    public interface OnSpeedDatingListener {
        void onYesClick();

        void onNoClick();
    }
}
