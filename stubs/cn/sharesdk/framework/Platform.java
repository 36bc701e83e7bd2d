// Stand-in for ShareSDK's Platform (not served here). The platforms' client apps and services
// can't be reached here: a platform reports its client as not installed, and a share as failed
// for that reason, through the listener the app set.
package cn.sharesdk.framework;

import android.app.Activity;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(false);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The params are ignored and, with no listener set, nothing happens; ShareSDK itself sends the
     * share these params describe.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new Throwable(name + " client is not installed"));
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setShareType(int shareType) { params.put("shareType", shareType); }
        public void setTitle(String title) { params.put("title", title); }
        public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
        public void setText(String text) { params.put("text", text); }
        public void setUrl(String url) { params.put("url", url); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
        public void setImageArray(String[] imageArray) { params.put("imageArray", imageArray); }
        public void setHashtag(String hashtag) { params.put("hashtag", hashtag); }
        public void setHashtags(String[] hashtags) { params.put("hashtags", hashtags); }
        public void setQuote(String quote) { params.put("quote", quote); }
        public void setActivity(Activity activity) { params.put("activity", activity); }
    }
}
