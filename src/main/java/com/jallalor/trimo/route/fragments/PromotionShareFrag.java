/*
 * Builds the share screen for a promotion invite link: it picks the link from the static
 * sourceType, renders it as a QR bitmap, and shows three swipeable cards that carry the cover art,
 * the QR image and a description. Editing the text box updates a character counter, and when the
 * keyboard hides, the typed text replaces the description on all three cards. Tapping a share
 * channel either copies the link, or captures the current card as an image. After storage
 * permission is granted, that image is saved as a JPEG and then added to the gallery or passed
 * with the text and link to the matching ShareHelper call.
 */
package com.jallalor.trimo.route.fragments;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.SlideshowView;

import androidx.core.content.ContextCompat;

import apiconfig.AppConfig;

import app.recycler.SpaceItemDecoration;

import com.pengbo.idcardcamera.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.jallalor.trimo.model.ShareChannel;

import app.core.ShareHelper;


import app.util.KeyboardUtils;
import app.util.Logger;
import app.util.ReflectionUtils;
import app.util.ScreenHelper;
import app.util.ViewCapture;

/**
 * <p>分享推广有礼</p>
 */
public class PromotionShareFrag extends RouteBaseFrag {
    /**
     * Container of the action bar; it gets top padding equal to the status bar height so the title
     * sits below the status bar on the transparent top background.
     */
    public FrameLayout headerLayout;
    public EditText inputEditText;
    public TextView countText;
    /**
     * The pager's data list is built in setupContent and refilled in place by the keyboard
     * listener, so the three cards always show the same text.
     */
    public SlideshowView<View, String> slideshow;//滑动布局
    public MenuRecycleView<ShareItemHolder, ShareChannel> menuList;
    /**
     * Stays null when sourceType is not 1, 2 or 3, in which case COPY_LINK copies nothing.
     */
    public String inviteUrl;
    /**
     * Created once in setupContent and shared by every card the slideshow inflates; it stays null
     * if creation throws.
     */
    public Bitmap qrCode;
    // 1: link with the promotion extend code; 2 or 3: link with the user's invite code
    public static int sourceType;

    @Override
    public int getLayoutId() {
        return R.layout.frag_promotion_share;
    }

    @Override
    public void setupContent(View root, ViewGroup baseContentView) {
        setTopBackground(R.color.transparent);
        countText = root.findViewById(R.id.tv_number);
        inputEditText = root.findViewById(R.id.et_input_case);
        // Seeds the counter from the initial text so it is right before the first edit; the
        // watcher below keeps it current as "length/220".
        countText.setText(inputEditText.getText().length() + "/220");
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence != null) {
                    countText.setText(charSequence.length() + "/220");
                } else {
                    countText.setText("0/220");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        headerLayout = root.findViewById(R.id.layout_action_bar);
        slideshow = root.findViewById(R.id.sv_share);
        menuList = root.findViewById(R.id.mrv_share_list);
        setTitleText(getString(R.string.label_share));
        // Types 2 and 3 build the same prefix-plus-invite-code link; only type 1 uses the full
        // share URL with an extend_code query parameter.
        if (sourceType == 1) {
            inviteUrl = AppConfig.shareUrl + "?extend_code=" + SharedManager.getInstance(mActivity).getPromotionExtendCode();
        } else if (sourceType == 2) {
            inviteUrl = AppConfig.shareUrlPrefix + SharedManager.getInstance(mActivity).getUserInviteCode();
        } else if (sourceType == 3) {
            inviteUrl = AppConfig.shareUrlPrefix + SharedManager.getInstance(mActivity).getUserInviteCode();
        }
        Logger.error("inviteUrl = " + inviteUrl);
        // Creation failures are only logged, so the cards then show no QR image.
        try {
            qrCode = WKStringUtil.createCode(mActivity, inviteUrl, 85, 85, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        headerLayout.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        List<String> items = new ArrayList<>();
        // All three cards start with the same explanation text; the count of three also matches
        // the three colours and cover drawables chosen in createView.
        for (int i = 0; i < 3; i++) {
            items.add(getString(R.string.label_promotion_has_award_share_explain));
        }
        slideshow.setShowIndicator(false);
        slideshow.setSideMargins(65, 0);//view移动的距离
        slideshow.setDefaultScaleTransformer();
        slideshow.setAutoPlay(false, 0, true);
        KeyboardUtils.addKeyboardListener(mActivity, new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            // Uses the keyboard closing as the commit point for the custom text, so typing does
            // not rebuild the cards on every key. An empty box yields three empty descriptions.
            @Override
            public void onKeyboardHidden() {
                // The same list object given to setData is cleared and refilled before updateData,
                // which keeps the adapter and this list in step.
                items.clear();
                for (int i = 0; i < 3; i++) {
                    items.add(inputEditText.getText().toString());
                }
                slideshow.getAdapter().updateData(items);
            }
        });
        slideshow.setData(items, new SlideshowView.PageCallback<View, String>() {
            // Reassigned on every createView call, so these hold only the views of the most
            // recently inflated card.
            public ImageView coverView, qrCodeView;
            public TextView descView;

            @Override
            public View createView(String value, int position) {
                View root = View.inflate(mActivity, R.layout.item_promotion_share, null);
                CardView cardView = root.findViewById(R.id.caraview);
                // Position 0 and 1 get their own colours; every other position, in practice
                // position 2, falls through to the third colour.
                int color = position == 0 ? ContextCompat.getColor(mContext, R.color.color_702a34) : position == 1 ? ContextCompat.getColor(mContext, R.color.color_1d374a) : ContextCompat.getColor(mContext, R.color.color_642c5e);
                cardView.setCardBackgroundColor(color);
                coverView = root.findViewById(R.id.iv_cover);
                descView = root.findViewById(R.id.tv_share_desc);
                qrCodeView = root.findViewById(R.id.iv_app_url_qrcode);
                // Looks the cover drawable up by name, so position 0 loads
                // "ic_promotion_share_cover1", position 2 loads "...cover3"; a missing drawable
                // for a new position would break this.
                int resId = ReflectionUtils.getDrawableId(mActivity, "ic_promotion_share_cover" + (position + 1));
                coverView.setImageResource(resId);
                qrCodeView.setImageBitmap(qrCode);
                descView.setText(value);
                return root;
            }
        });
        menuList.setItemClass(ShareItemHolder.class);
        menuList.addItemDecoration(new SpaceItemDecoration(20).setEdges(true, true));
        menuList.setOnListener(new MenuRecycleView.ItemListener<ShareItemHolder, ShareChannel>() {
            @Override
            public void onBind(ShareItemHolder holder, int position, ShareChannel item) {
                holder.iconView.setImageResource(item.getIconRes());
                holder.nameView.setText(item.getName());
            }

            @Override
            public void onItemClick(ShareItemHolder holder, int position, ShareChannel item) {
                // Copy link needs no image or permission, so it is handled before capturing the
                // card; the COPY_LINK case in the switch below is never reached.
                if (item == ShareChannel.COPY_LINK) {
                    if (!TextUtils.isEmpty(inviteUrl)) {
                        DeviceUtil.copyString2Clipbord(mContext, inviteUrl);
                        showToast(getString(R.string.successful_replication));
                    }
                } else {
                    // Captures the first child of the current page, which requires each page root
                    // to be a ConstraintLayout; any other root type throws ClassCastException
                    // here.
                    final Bitmap bitmap = ViewCapture.captureView(((ConstraintLayout) slideshow.getCurrView()).getChildAt(0), 0);
                    if (bitmap != null) {
                        XXPermissions.with(mContext)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .request(new PermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean isAll) {
                                        super.onGranted(permissions, isAll);
                                        // The image is saved only when every requested permission
                                        // was granted; a partial grant does nothing.
                                        if (isAll) {
                                            String filePath;
                                            try {
                                                // Names the file by the current millisecond time, so
                                                // each share writes a new JPEG, e.g.
                                                // "1700000000000.jpg", at the root of external
                                                // storage. If building that path throws, the app's
                                                // own directory from SDCardUtil is used instead.
                                                filePath = new StringBuffer().append(Environment.getExternalStorageDirectory() + File.separator).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                filePath = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                                            }
                                            // Channels run only after a successful save, because
                                            // each one reads the image back from filePath.
                                            if (ImageUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG)) {
                                                switch (item) {
                                                    case DOWNLOAD:
                                                        // Registers the saved file with the media store so
                                                        // it appears in the gallery.
                                                        SDCardUtil.insertMediaPic(mContext, filePath);
                                                        showToast(getString(R.string.yibaocundaobendixiangce));
                                                        break;
                                                    case FACEBOOK:
                                                        // Every social channel gets the typed text with the
                                                        // link appended directly, with no separator (e.g.
                                                        // "Join me" + url), followed by the image path and
                                                        // the bare link.
                                                        ShareHelper.shareToFacebook(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case INSTAGRAM:
                                                        ShareHelper.shareToInstagram(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case TELEGRAM:
                                                        ShareHelper.shareToTelegram(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case TWITTER:
                                                        ShareHelper.shareToTwitter(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case TIKTOK:
                                                        ShareHelper.shareToTiktok(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case WHATSAPP:
                                                        ShareHelper.shareToWhatsApp(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case KUAI_SHOU:
                                                        ShareHelper.shareToKwai(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case QQ:
                                                        ShareHelper.shareToQQ(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case WEI_BO:
                                                        ShareHelper.shareToWeibo(mContext, inputEditText.getText().toString() + inviteUrl, filePath, inviteUrl);
                                                        break;
                                                    case COPY_LINK:
                                                        break;
                                                }

                                            }
                                        }
                                    }
                                });
                    }
                }
            }
        });
        // Filling the list comes last, after the holder class, decoration and listener are set, so
        // the first bind already uses onBind.
        menuList.getMenuAdapter().replaceData(ShareChannel.getMenuList());
    }

    /**
     * Holder for one share channel row; menuList creates these from the class given in
     * setItemClass, and onBind fills the icon and name.
     */
    public static class ShareItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameView;

        public ShareItemHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_share_logo);
            nameView = itemView.findViewById(R.id.tv_share_name);
        }
    }
}
