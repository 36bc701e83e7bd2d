/*
 * Handles a tap on a platform cell by matching the cell's icon resource id against the known
 * platform icons. The matching MobShareUtil method receives the adapter's context and the owning
 * dialog's title, content and image URL, and the dialog is then closed. An icon id with no case
 * shares nothing but still closes the dialog.
 */
package app.dialog;

import android.view.View;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.ShareBean;

import app.core.MobShareUtil;

public class ShareItemClickListener implements View.OnClickListener {
    public final ShareBean bean;
    public final ShareAdapter adapter;

    public ShareItemClickListener(ShareAdapter adapter, ShareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The switch keys on the mipmap id set in initShareItems, and ShareBean labels are not
        // read, so two entries with the same icon would share the same way.
        switch (bean.getImageId()) {
            case R.mipmap.icon_share_facebook:
                // Every case passes the same three dialog values in the same order: title,
                // content, image URL. Only the util method and the context accessor differ, and
                // all the accessors return the same context.
                MobShareUtil.shareToFacebook(ShareAdapter.getContext3(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_instagram:
                MobShareUtil.shareToInstagram(ShareAdapter.getContext4(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            // This entry's label comes from a string resource, but matching by icon id keeps it
            // working in every language.
            case R.mipmap.icon_share_kuaishou:
                MobShareUtil.shareToKwai(ShareAdapter.getContext10(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_qq:
                MobShareUtil.shareToQq(ShareAdapter.getContext1(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_telegram:
                MobShareUtil.shareToTelegram(ShareAdapter.getContext5(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_tiktok:
                MobShareUtil.shareToTiktok(ShareAdapter.getContext8(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_twitter:
                MobShareUtil.shareToTwitter(ShareAdapter.getContext6(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_wechat:
                MobShareUtil.shareToWechat(ShareAdapter.getContext7(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_weibo:
                MobShareUtil.shareToSinaWeibo(ShareAdapter.getContext2(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
            case R.mipmap.icon_share_whatsapp:
                MobShareUtil.shareToWhatsApp(ShareAdapter.getContext9(adapter), ShareDialog.getShareTitle(adapter.shareDialog), ShareDialog.getShareContent(adapter.shareDialog), ShareDialog.getShareImageUrl(adapter.shareDialog));
                break;
        }
        // Runs after every case and also when no case matches.
        adapter.shareDialog.dismiss();
    }
}
