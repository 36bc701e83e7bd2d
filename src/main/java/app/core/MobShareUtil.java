/*
 * Static helpers that share text, an image URL and a link to social apps, mostly through ShareSDK
 * platforms, with Twitter's tweet composer, an Instagram send intent and the Kwai open SDK used
 * for those three apps. Most per-app methods first ask the platform, asynchronously, whether its
 * client is valid and show an install prompt toast when it is not; Twitter and Kwai check the
 * installed package name instead. Image shares for Twitter, WhatsApp and Tiktok pass through a
 * storage permission request and then downloadAndShareImage, which saves the image to a local file
 * and picks the target by a name string. One static progress dialog is shared by those downloads,
 * and ShareSDK results go to the shared logging listener.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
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
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.telegram.Telegram;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tiktok.Tiktok;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.hjq.permissions.XXPermissions;
import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.KwaiMediaMessage;
import com.kwai.opensdk.sdk.model.socialshare.KwaiWebpageObject;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;
import com.kwai.opensdk.sdk.openapi.IKwaiAPIEventListener;
import com.kwai.opensdk.sdk.openapi.IKwaiOpenAPI;
import com.kwai.opensdk.sdk.openapi.KwaiOpenAPI;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.mob.MobSDK;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.widget.Progress_Dialog;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;

import androidx.annotation.NonNull;

public class MobShareUtil {
    /**
     * One dialog shared by all callers. It is built with the context passed to showProgress and
     * reused while later calls pass the same context; a different context builds a new one.
     */
    public static Progress_Dialog progressDialog;


    /**
     * Returns the current value of the static shareListener field. The share methods here and in
     * the WhatsApp and Tiktok callbacks all attach whatever it returns, so reassigning
     * shareListener changes where later share results go.
     */
    public static PlatformActionListener getShareListener() {
        return shareListener;
    }

    /**
     * Only logs each outcome under the tag MobShareUtilTag. No share result is passed back to the
     * caller or shown in the UI.
     */
    public static PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int i) {
            L.e("MobShareUtilTag", "onCancel, platform = " + platform + ", i = " + i);
        }

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            L.e("MobShareUtilTag", "onComplete, platform = " + platform
                    + ", i = " + i + ", hashMap = " + hashMap.toString());
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            L.e("MobShareUtilTag", "onError, platform = " + platform
                    + ", i = " + i + ", throwable = " + throwable.toString());
        }
    };

    /**
     * Opens the ShareSDK one-key share panel with the SDK's global context rather than a caller's
     * context. Whichever platform the user picks receives the same text, image URL and link.
     */
    public static void showOneKeyShare(String content, String imageUrl, String url) {
        OnekeyShare oks = new OnekeyShare();

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                paramsToShare.setText(content);
                // The image URL is set only when it is non-empty, while the text and the link are
                // set even when they are null.
                if (!TextUtils.isEmpty(imageUrl)) {
                    paramsToShare.setImageUrl(imageUrl);
                }
                paramsToShare.setUrl(url);
            }
        });

        // This listener is separate from shareListener but logs in the same way, so results from
        // this panel are only logged.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onCancel(Platform platform, int i) {
                L.e("MobShareUtilTag", "onCancel, platform = " + platform + ", i = " + i);
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                L.e("MobShareUtilTag", "onComplete, platform = " + platform
                        + ", i = " + i + ", hashMap = " + hashMap.toString());
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                L.e("MobShareUtilTag", "onError, platform = " + platform
                        + ", i = " + i + ", throwable = " + throwable.toString());
            }
        });

        oks.show(MobSDK.getContext());
    }

    public static void showProgress(final Context context, String msg) {
        try {
            // The dialog is reused only when its context's base context is the very object passed
            // in; otherwise the old dialog is dismissed and a new one is built. The cast assumes
            // the dialog's context is a ContextWrapper. Any exception here, or from show, is
            // caught and logged, and then no dialog appears.
            if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context) {
                dismissProgressDialog();
                progressDialog = new Progress_Dialog(context);
            }

            // A null msg falls back to the loading string from the IM kit's resources. An empty
            // string is shown as it is.
            if (msg == null) {
                progressDialog.setMessage(context.getString(io.rong.imkit.R.string.loading_value));
            } else {
                progressDialog.setMessage(msg);
            }

            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as dismissProgressDialog. The download callbacks use this name.
     */
    public static void hideProgressDialog() {
        dismissProgressDialog();
    }

    /**
     * Dismisses the dialog only while it is showing. The instance is kept, so showProgress can
     * reuse it for the same context. Exceptions from dismiss are logged and swallowed.
     */
    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void shareToQq(Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        // isClientValid answers through this callback, so the share happens later and the method
        // returns at once. A false answer only shows the install prompt naming QQ.
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform platform = ShareSDK.getPlatform(QQ.NAME);
                        platform.setPlatformActionListener(getShareListener());

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle("Trimo");
                        shareParams.setText(text);

                        // Example: an empty imageUrl with a link gives a SHARE_WEBPAGE share with
                        // the link set as titleUrl. A non-empty imageUrl gives a SHARE_IMAGE share
                        // that carries both the image URL and url. Both kinds are titled Trimo.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            shareParams.setImageUrl(imageUrl);
                            shareParams.setUrl(url);
                            shareParams.setShareType(Platform.SHARE_IMAGE);
                        } else {
                            shareParams.setTitleUrl(url);
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                        }

                        platform.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client,
                            "QQ"));
                }
            }
        });
    }

    public static void shareToSinaWeibo(final Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                        platform.setPlatformActionListener(getShareListener());

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setText(text);
                        // Sends the text, plus the image URL when one is non-empty. The install
                        // prompt takes the app name from a string resource.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            shareParams.setImageUrl(imageUrl);
                        }
                        platform.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client,
                            context.getString(R.string.weibo)));
                }
            }
        });
    }

    public static void shareToTwitter(final Context context, final String text,
                                      final String imageUrl, final String url) {

        // Checks the Twitter package directly instead of asking ShareSDK, so Twitter results never
        // reach shareListener.
        boolean installed = AppUtil.checkThirdAppsIsExist(context, "com.twitter.android");
        if (installed) {
            try {
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Storage write permission is requested before the download. The share goes
                    // ahead only when all permissions are granted; partial or denied grants share
                    // nothing.
                    XXPermissions.with(context)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    super.onGranted(permissions, all);

                                    if (all) {
                                        // downloadAndShareImage compares the name against this
                                        // literal string, not against a constant. If one side is
                                        // changed without the other, the Twitter image share is
                                        // skipped without any error.
                                        shareImage(context, "Twitter.NAME", text, imageUrl, url);
                                    }
                                }
                            });
                } else {
                    try {
                        // Without an image, the composer opens with the text only.
                        TweetComposer.Builder builder = new TweetComposer.Builder(context)
                                .text(text);

                        builder.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        } else {
            WKToast.show(context.getString(R.string.please_install_the_s_client,
                    "X"));
        }
    }

    public static void shareToFacebook(final Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform platform = ShareSDK.getPlatform(Facebook.NAME);
                        platform.setPlatformActionListener(getShareListener());

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        // With an image, the text becomes the hashtag next to the image URL.
                        // Without one, the share is a webpage share of url, and the text is used
                        // as both the quote and the hashtag.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            shareParams.setHashtag(text);
                            shareParams.setImageUrl(imageUrl);
                        } else {
                            shareParams.setUrl(url);
                            shareParams.setShareType(Platform.SHARE_WEBPAGE);
                            shareParams.setQuote(text);
                            shareParams.setHashtag(text);
                        }

                        platform.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client,
                            "Facebook"));
                }
            }
        });
    }

    public static void shareToInstagram(final Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(Instagram.NAME);
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        // ShareSDK's share call is not used here. A plain-text ACTION_SEND aimed
                        // at the Instagram package carries only the text. A failure to start it,
                        // such as ActivityNotFoundException, is caught and logged.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setPackage("com.instagram.android");
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client,
                            "Instagram"));
                }
            }
        });
    }

    public static void shareToWhatsApp(Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(WhatsApp.NAME);
        // WhatsAppShareCallback holds the arguments until the asynchronous client check answers.
        platform.isClientValid(new WhatsAppShareCallback(imageUrl, context, text, url));
    }

    public static void shareToTelegram(final Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(Telegram.NAME);
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                // Unlike the other ShareSDK branches, this share is not wrapped in try/catch, so
                // an exception here reaches whatever invoked this callback.
                if (aBoolean) {
                    Platform platform = ShareSDK.getPlatform(Telegram.NAME);
                    platform.setPlatformActionListener(getShareListener());

                    Platform.ShareParams shareParams = new Platform.ShareParams();
                    shareParams.setText(text);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        shareParams.setImageUrl(imageUrl);
                    }
                    platform.share(shareParams);


                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client,
                            "Telegram"));
                }
            }
        });
    }

    public static void shareToKwai(Context context, String text, String imageUrl, String url) {
        // Checks the Kwai package directly, then sends a webpage message through the Kwai open SDK
        // on a new API object for each call.
        boolean installed = AppUtil.checkThirdAppsIsExist(context, "com.smile.gifmaker");
        if (installed) {
            IKwaiOpenAPI kwaiApi = new KwaiOpenAPI(context);
            kwaiApi.setOpenSdkConfig(new OpenSdkConfig.Builder()
                    .setGoToMargetAppNotInstall(true)
                    .setGoToMargetAppVersionNotSupport(true)
                    .setSetNewTaskFlag(true)
                    .setSetClearTaskFlag(true)
                    .setShowDefaultLoading(false)
                    .build());

            // The listener removes itself after the first response and only logs the error code.
            kwaiApi.addKwaiAPIEventListerer(new IKwaiAPIEventListener() {
                @Override
                public void onRespResult(@NonNull BaseResp baseResp) {
                    L.e("MobShareUtilTag", "resp.errorCode = " + baseResp.errorCode);
                    kwaiApi.removeKwaiAPIEventListerer(); // remove listener
                }
            });

            ShareMessage.Req req = new ShareMessage.Req();
            req.sessionId = kwaiApi.getOpenAPISessionId();
            req.transaction = "sharemessage";
            // The message targets both kwai_app and nebula_app. url becomes the webpage link and
            // text becomes the description under the title Trimo.
            req.setPlatformArray(new String[]{"kwai_app", "nebula_app"});
            req.message = new KwaiMediaMessage();
            req.message.mediaObject = new KwaiWebpageObject();
            ((KwaiWebpageObject) req.message.mediaObject).webpageUrl = url;
            req.message.title = "Trimo";
            req.message.description = text;
            // The thumbnail is always the app logo encoded as PNG. PNG is lossless, so the quality
            // value of 100 has no effect.
            Bitmap bitmap =
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            req.message.thumbData = bos.toByteArray();
            // sendReq needs an Activity. This cast is outside any try/catch, so any other context
            // throws to the caller.
            kwaiApi.sendReq(req, (Activity) context);

        } else {
            WKToast.show(context.getString(R.string.please_install_the_s_client,
                    context.getString(R.string.kuaishou)));
        }
    }

    public static void shareToWechat(final Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                if (aBoolean) {
                    try {
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.setPlatformActionListener(getShareListener());

                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setTitle("Trimo");
                        shareParams.setText(text);

                        // A non-empty image URL makes this a SHARE_IMAGE share; otherwise it is a
                        // SHARE_TEXT share. Both carry the title Trimo and the text.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            shareParams.setImageUrl(imageUrl);
                            shareParams.setShareType(Platform.SHARE_IMAGE);
                        } else {
                            shareParams.setShareType(Platform.SHARE_TEXT);
                        }

                        platform.share(shareParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    WKToast.show(context.getString(R.string.please_install_the_s_client,
                            "Wechat"));
                }
            }
        });
    }

    public static void shareToTiktok(Context context, String text, String imageUrl, String url) {
        Platform platform = ShareSDK.getPlatform(Tiktok.NAME);
        // TiktokShareCallback keeps the arguments until the client check answers.
        platform.isClientValid(new TiktokShareCallback(imageUrl, context, text, url));
    }

    public static void shareImage(final Context context, final String name, final String text, final String uri, final String url) {
        // Only forwards its arguments. name selects the target, and only "Twitter.NAME",
        // WhatsApp.NAME or Tiktok.NAME lead to a share.
        downloadAndShareImage(context, name, text, uri, url);
    }

    // Downloads the image to a local file, then shares it to the platform given by name
    public static void downloadAndShareImage(final Context context, final String name, final String text, final String uri, final String url) {
        // The dialog must be hidden on every path: onError and onSuccess each hide it, and the
        // outer catch dismisses it if building or starting the request throws.
        showProgress(context, null);

        try {
            // The request tag and the saved file name each read the clock separately, so their
            // millisecond values may differ.
            String fileName = "MobShareUtil" + System.currentTimeMillis();
            GetRequest<File> request = OkGo.<File>get(uri).tag(fileName);

            // Passing a null folder leaves the choice of download directory to FileCallback.
            request.execute(new FileCallback(null, System.currentTimeMillis() + ".jpg") {
                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                }

                @Override
                public void onError(Response<File> response) {
                    super.onError(response);

                    hideProgressDialog();
                }

                @Override
                public void onSuccess(Response<File> response) {
                    try {
                        // A null body skips sharing, but the dialog is still hidden below.
                        if (response.body() != null) {
                            // The content URI is built for every target, but only the Twitter
                            // branch uses it. If getUriForFile throws, for example for a file
                            // outside the provider's configured paths, the catch skips the
                            // WhatsApp and Tiktok branches as well.
                            Uri fileUri = FileProvider.getUriForFile(
                                    context, AppUtil.getAppAuthority(context), response.body());
                            if ("Twitter.NAME".equals(name)) {
                                TweetComposer.Builder builder = new TweetComposer.Builder(context)
                                        .text(text).image(fileUri);

                                builder.show();
                            } else if (WhatsApp.NAME.equals(name)) {
                                Platform platform = ShareSDK.getPlatform(WhatsApp.NAME);
                                platform.setPlatformActionListener(getShareListener());

                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setText(text);
                                shareParams.setImagePath(response.body().getAbsolutePath());

                                platform.share(shareParams);
                            } else if (Tiktok.NAME.equals(name)) {
                                Platform platform = ShareSDK.getPlatform(Tiktok.NAME);
                                platform.setPlatformActionListener(getShareListener());

                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                // Tiktok needs the Activity, so context must be one. A failed cast
                                // is caught and nothing is shared.
                                shareParams.setActivity((Activity) context);
                                shareParams.setImageArray(new String[]{response.body().getAbsolutePath()});

                                // The whole text becomes a single hashtag entry.
                                shareParams.setHashtags(new String[]{text});
                                platform.share(shareParams);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This runs after a success and after a caught exception alike, so the dialog
                    // closes either way.
                    hideProgressDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while the request is being set up, before any callback could hide
            // the dialog.
            dismissProgressDialog();
        }
    }
}
