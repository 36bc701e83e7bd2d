/*
 * Shows a popup that asks the user to confirm sending one gift from the gift wall. onCreateView
 * inflates the layout, wires the close, cancel and confirm buttons to onClick, and then calls
 * bindData. bindData fills the image, name, count, total price and an HTML description web view
 * from the gift bean. The gift has to be passed to the constructor before the view is created,
 * because bindData reads it only at that point. With the other constructor the gift stays null, so
 * the views keep whatever the layout gives them.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.GiftWallSendGiftBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.LanguagesWebView;

public class GiftWallSendGiftDialog extends BaseDialog<GiftWallSendGiftDialog> implements View.OnClickListener {
    /**
     * Read only inside bindData; when it is null, all binding is skipped.
     */
    public GiftWallSendGiftBean gift;

    public ImageView giftImage;
    public TextView giftNameView;
    public LanguagesWebView descWebView;
    public TextView giftNumberView;
    public TextView totalPriceView;
    public TextView confirmButton;
    public TextView cancelButton;

    /**
     * May be null; in that case confirm only dismisses the dialog.
     */
    public OnConfirmListener listener;

    /**
     * The one flag sets both back-press cancelling and outside-touch cancelling.
     */
    public GiftWallSendGiftDialog(Context context, boolean isCancelable) {
        super(context);
        setCancelable(isCancelable);
        setCanceledOnTouchOutside(isCancelable);
    }

    /**
     * Unlike the other constructor, the user can never cancel this one by back press or outside
     * touch, so only the buttons close it.
     */
    public GiftWallSendGiftDialog(Context context, GiftWallSendGiftBean gift) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.gift = gift;
    }

    private void bindData() {
        if (gift != null) {
            GlideImageLoad.loadNormalPicture(mContext, gift.getImageUrl(), giftImage);
            giftNameView.setText(gift.getGift_name());
            // A null description is treated as empty, so the wrapping step below never sees null.
            String desc = gift.getGift_info() == null ? "" : gift.getGift_info();
            setupWebView(descWebView);
            // Plain text is wrapped in a styled paragraph element, while text starting with an
            // opening angle bracket is kept as HTML. In both cases newlines become line-break
            // tags, and the fixed viewport and style header is prepended afterwards without being
            // altered. For example, Hi, newline, there becomes the header plus a paragraph holding
            // Hi, a break and there. An empty description yields only the header.
            desc = "<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'><meta name='apple-mobile-web-app-capable' content='yes'><meta name='apple-mobile-web-app-status-bar-style' content='black'><meta name='format-detection' content='telephone=no'><style type='text/css'>img{width:100%} *{font-size:12px;color: rgb(203,200,194)}</style>" + ((TextUtils.isEmpty(desc) || desc.startsWith("<")) ? desc : ("<p style=\"font-size: 12px;color: rgb(203,200,194)\">" + desc + "</p>")).replace("\n", "<br/>");
            descWebView.getSettings().setDefaultTextEncodingName("UTF-8");
            // The string is loaded as UTF-8 HTML with no base URL, so relative links in the
            // description have nothing to resolve against.
            descWebView.loadDataWithBaseURL(null, desc, "text/html", "UTF-8", null);

            giftNumberView.setText(mContext.getString(R.string.number, String.valueOf(gift.getGift_number())));
            totalPriceView.setText(String.valueOf(this.gift.getTotal_diamond()));
        }
    }


    private void setupWebView(WebView mWebView) {
        // Zero is fully transparent, so the dialog's own background shows behind the description.
        mWebView.setBackgroundColor(0);
        mWebView.setSaveEnabled(false);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Single-column layout is applied on every device model except the one named here.
        if (!Build.MODEL.equals("X9077")) {
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        }
        mWebView.setWebViewClient(new ScrollRestoreClient());
        // Scrollbars stay hidden while the page loads, and ScrollRestoreClient turns them back on
        // once it finishes.
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setJavaScriptEnabled(true);
    }


    /**
     * Returns this so the call can be chained after construction.
     */
    public GiftWallSendGiftDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and cancel behave the same way. Only confirm notifies the listener, and it does so
        // before dismissing.
        if (id == io.rong.imkit.R.id.iv_close) {
            dismiss();
        } else if (id == R.id.rtv_cancel) {
            dismiss();
        } else if (id == io.rong.sight.R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        // Every view field is assigned in this method, so bindData has to run last, after all of
        // them are looked up.
        View view = View.inflate(mContext, R.layout.dialog_select_gift_wall_gift, null);
        view.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        cancelButton = view.findViewById(R.id.rtv_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = view.findViewById(io.rong.sight.R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
        giftImage = view.findViewById(R.id.iv_select_gift);
        giftNameView = view.findViewById(io.rong.imkit.R.id.tv_gift_name);
        descWebView = view.findViewById(R.id.webview);
        giftNumberView = view.findViewById(R.id.tv_gift_number);
        totalPriceView = view.findViewById(io.rong.imkit.R.id.tv_total_price);
        bindData();
        return view;
    }

    /**
     * Shows the dialog with the dimming behind it turned off.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }

    /**
     * Undoes the scrollbar hiding done in setupWebView once the content has loaded.
     */
    public class ScrollRestoreClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            webView.setVerticalScrollBarEnabled(true);
            webView.setHorizontalScrollBarEnabled(true);
        }
    }
}
