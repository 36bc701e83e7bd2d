/*
 * Shares text and an optional image or link to one of several social platforms, with one static
 * method per platform. Most methods ask ShareSDK whether the platform's client is valid. That
 * check answers asynchronously, so the share is built and sent inside the callback, or a toast
 * asks the user to install the app. The Kwai and Twitter methods instead check for an installed
 * package synchronously and use their own SDKs. An empty `imagePath` picks the text or link branch
 * in each method. No method returns or forwards a result: ShareSDK and Kwai outcomes are only
 * written to the log.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tiktok.Tiktok;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;

import androidx.annotation.NonNull;

/**
 *
 * 调用各个平台分享函数
 *
 * **/

public class ShareHelper {
    /**
     * This one public, non-final listener is attached to every ShareSDK platform before sharing.
     * Reassigning it changes how all later shares are handled, and it only logs the platform,
     * action code and payload.
     */
    public static PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            L.e("MobShareUtilTag", "onCancel, platform = " + platform + ", i = " + i);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            L.e("MobShareUtilTag", "onComplete, platform = " + platform + ", i = " + i + ", hashMap = " + hashMap.toString());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            L.e("MobShareUtilTag", "onError, platform = " + platform + ", i = " + i + ", throwable = " + throwable.toString());
        }
    };

    /**
     * Reads the field at call time, so a replaced listener takes effect on the next share.
     */
    public static PlatformActionListener getListener() {
        return listener;
    }

    /**
     * Facebook 分享
     */
    public static void shareToFacebook(final Context context, final String text,final String imagePath, final String imageUrl) {
        // The method returns before the share happens, because the installed-client answer and
        // everything after it arrive later in `onCallback`.
        ShareSDK.getPlatform(Facebook.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                        facebook.setPlatformActionListener(getListener());
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        // With a local image, the text goes out as the hashtag alongside the
                        // image. Without one, the post becomes a link to `imageUrl` with share
                        // type 4, and the text is sent as both quote and hashtag.
                        if (!TextUtils.isEmpty(imagePath)) {
                            shareParams.setHashtag(text);
                            shareParams.setImagePath(imagePath);
                        }else {
                            shareParams.setUrl(imageUrl);
                            shareParams.setShareType(4);
                            shareParams.setQuote(text);
                            shareParams.setHashtag(text);
                        }
                        // Exceptions from building or sending the share are only printed, and the
                        // user sees no message.
                        facebook.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The platform name fills the placeholder in the localized "please install"
                    // string.
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "Facebook"));
                }
            }
        });
    }

    /**
     * instagram 分享
     */
    public static void shareToInstagram(final Context context, final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(Instagram.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
                        instagram.setPlatformActionListener(getListener());
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        // Every Instagram share carries the same fixed title, whatever the caller
                        // passes.
                        shareParams.setTitle("Trimo");
                        shareParams.setText(text);
                        if (!TextUtils.isEmpty(imagePath)) {
                            shareParams.setImagePath(imagePath);
                        }else {
                            // Without a local image, only the share type changes; title and text
                            // are sent as already set.
                            shareParams.setShareType(13);
                        }
                        instagram.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "Instagram"));
                }
            }
        });
    }

    /**
     * kwai 分享
     */
    public static void shareToKwai(final Context context, final String text,final String imagePath, final String imageUrl) {
        // Unlike the ShareSDK methods, this check is synchronous and looks for a fixed package
        // name, so the rest of the method runs immediately.
        boolean HasChecked = AppUtil.checkThirdAppsIsExist(context, "com.smile.gifmaker");
        if (HasChecked){
            // A new API object is built on each call, so listeners and config do not carry over
            // between shares.
            IKwaiOpenAPI api = new KwaiOpenAPI(context);
            OpenSdkConfig openSdkConfig = new OpenSdkConfig.Builder().setGoToMargetAppNotInstall(true)
                    .setGoToMargetAppVersionNotSupport(true)
                    .setSetNewTaskFlag(true)
                    .setSetClearTaskFlag(true)
                    .setShowDefaultLoading(false)
                    .build();
            api.setOpenSdkConfig(openSdkConfig);
            // The listener is attached before `sendReq`, so it is in place when a response
            // returns. It logs the error code and then calls the remove method on the same API
            // object.
            api.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
                @Override
                public void onRespResult(@NonNull BaseResp baseResp) {
                    L.e("MobShareUtilTag","resp.errorCode = "+ baseResp.errorCode);
                    api.removeKwaiAPIEventListerer();
                }
            });
            final ShareMessage.Req req = new ShareMessage.Req();
            // The session id comes from the same API instance that later sends the request.
            req.sessionId = api.getOpenAPISessionId();
            req.transaction = "sharemessage";

            // 分享到快手及快手极速版
            req.setPlatformArray(new String[]{"kwai_app","nebula_app"});
            // The message is a webpage object whose link is `imageUrl`, with a fixed title and the
            // caller's text as its description.
            req.message = new KwaiMediaMessage();
            req.message.mediaObject = new KwaiWebpageObject();
            ((KwaiWebpageObject) req.message.mediaObject).webpageUrl = imageUrl;
            req.message.title = "Trimo";
            req.message.description = text;
            // The thumbnail is always the app logo from resources, encoded as PNG bytes. Quality
            // 100 is passed, though PNG is lossless.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            req.message.thumbData = baos.toByteArray();

            // `context` must be an Activity here. This path has no try block, so any other Context
            // type throws a ClassCastException out of the method.
            api.sendReq(req, (Activity) context);
        }else {
            // The platform name is itself a localized string, resolved before being inserted into
            // the install prompt.
            WKToast.show(context.getString(R.string.please_install_the_s_client,context.getString(R.string.kuaishou)));
        }


    }

    /**
     * qq 分享
     */
    public static void shareToQQ(final Context context, final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(QQ.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform qqZoom = ShareSDK.getPlatform(QQ.NAME);
                        qqZoom.setPlatformActionListener(getListener());
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle("Trimo");
                        shareParams.setText(text);
                        // With a local image, the share carries the image path plus `imageUrl` as
                        // its url, using share type 2. Otherwise `imageUrl` becomes the title link
                        // and share type 4 is used.
                        if (!TextUtils.isEmpty(imagePath)) {
                            shareParams.setImagePath(imagePath);
                            shareParams.setUrl(imageUrl);
                            shareParams.setShareType(2);
                        }else {
                            shareParams.setTitleUrl(imageUrl);
                            shareParams.setShareType(4);
                        }
                        qqZoom.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "QQ"));
                }
            }
        });
    }

    /**
     * sina weibo 分享
     */
    public static void shareToWeibo(final Context context, final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        sinaWeibo.setPlatformActionListener(getListener());
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setText(text);
                        // The text is always sent, and the image is added only when a local path
                        // is given.
                        if (!TextUtils.isEmpty(imagePath)) {
                            shareParams.setImagePath(imagePath);
                        }
                        sinaWeibo.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, context.getString(R.string.weibo)));
                }
            }
        });
    }

    /**
     * telegram 分享
     */
    public static void shareToTelegram(final Context context, final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(Telegram.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    Platform telegram = ShareSDK.getPlatform(Telegram.NAME);
                    telegram.setPlatformActionListener(getListener());
                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setText(text);
                    // As with Weibo, Telegram gets text, plus the image only when `imagePath` is
                    // non-empty.
                    if (!TextUtils.isEmpty(imagePath)) {
                        shareParams.setImagePath(imagePath);
                    }
                    telegram.share(shareParams);
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "Telegram"));
                }
            }
        });
    }

    /**
     * Tiktok 分享
     */
    public static void shareToTiktok(final Context context,final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(Tiktok.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        // Both branches use share type 2, attach the context as the Activity and
                        // send the text as a single hashtag. Only this branch adds the local image
                        // as a one-element image array.
                        if (!TextUtils.isEmpty(imagePath)) {
                            Platform tiktok = ShareSDK.getPlatform(Tiktok.NAME);
                            tiktok.setPlatformActionListener(getListener());
                            Platform.ShareParams shareParams = new Platform.ShareParams();
                            shareParams.setShareType(2);
                            // A non-Activity context fails this cast inside the try block, so the
                            // error is printed and nothing is shared.
                            shareParams.setActivity((Activity) context);
                            shareParams.setImageArray(new String[]{imagePath});
                            String[] mHashtag = new String[1];
                            mHashtag[0] = text;
                            shareParams.setHashtags(mHashtag);
                            tiktok.share(shareParams);
                        }else {
                            // The inner try catches failures from this branch, and the outer catch
                            // never sees them.
                            try {
                                Platform tiktok = ShareSDK.getPlatform(Tiktok.NAME);
                                tiktok.setPlatformActionListener(getListener());
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(2);
                                shareParams.setActivity((Activity) context);
                                String[] mHashtag = new String[1];
                                mHashtag[0] = text;
                                shareParams.setHashtags(mHashtag);
                                tiktok.share(shareParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "Tiktok"));
                }
            }
        });
    }

    /**
     * twitter 分享
     */
    public static void shareToTwitter(final Context context, final String text,final String imagePath, final String imageUrl) {
        // The install check is a synchronous package lookup, so the composer opens in the same
        // call when the app is present.
        boolean HasChecked = AppUtil.checkThirdAppsIsExist(context, "com.twitter.android");
        if (HasChecked) {
            try {
                Uri imageUri = null;
                if (!TextUtils.isEmpty(imagePath)) {
                    File localFile = new File(imagePath);
                    // The local file is turned into a content Uri through the app's FileProvider
                    // authority. A path outside that provider's configured folders makes this call
                    // throw, which the outer catch prints, and no composer opens.
                    imageUri = FileProvider.getUriForFile(context, AppUtil.getAppAuthority(context), localFile);
                    new TweetComposer.Builder(context)
                            .text(text)
                            .image(imageUri)
                            .show();
                }else {
                    // With no image, the composer opens with the text only.
                    try {
                        new TweetComposer.Builder(context)
                                .text(text)
                                .show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            WKToast.show(context.getString(R.string.please_install_the_s_client, "X"));
        }
    }

    /**
     * wechat 分享
     * <p>
     * shareType(imgType:2,textType 1)
     */
    public static void shareToWechat(final Context context, final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(Wechat.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try{
                        Platform wechatMoments = ShareSDK.getPlatform(Wechat.NAME);
                        wechatMoments.setPlatformActionListener(getListener());
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle("Trimo");
                        shareParams.setText(text);
                        // A non-empty path switches WeChat to the image type, and the title and
                        // text set above are sent in both cases.
                        if (!TextUtils.isEmpty(imagePath)) {
                            shareParams.setImagePath(imagePath);
                            shareParams.setShareType(2);

                        }else {
                            shareParams.setShareType(1);
                        }
                        wechatMoments.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "Wechat"));
                }
            }
        });
    }

    /**
     * whatsApp 分享
     * 分享内容 文字+本地图片
     */
    public static void shareToWhatsApp(final Context context, final String text,final String imagePath, final String imageUrl) {
        ShareSDK.getPlatform(WhatsApp.NAME).isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {

                        // Both branches send the text, and only this one adds the local image,
                        // matching the text-plus-local-image note above.
                        if (!TextUtils.isEmpty(imagePath)) {
                            Platform whatsApp = ShareSDK.getPlatform(WhatsApp.NAME);
                            whatsApp.setPlatformActionListener(getListener());
                            Platform.ShareParams shareParams = new Platform.ShareParams();
                            shareParams.setText(text);
                            shareParams.setImagePath(imagePath);
                            whatsApp.share(shareParams);
                        }else {
                            try {
                                Platform whatsApp = ShareSDK.getPlatform(WhatsApp.NAME);
                                whatsApp.setPlatformActionListener(getListener());
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setText(text);
                                whatsApp.share(shareParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client, "WhatsApp"));
                }
            }
        });
    }

}
