/*
 * Runs the OAuth authorization-code step inside a dialog. setup supplies the app id, secret,
 * redirect URI and token URL, and setInstagramRequest supplies the receiver. show then builds a
 * WebView that loads the authorize page. Each later navigation goes through handle. Once a URL
 * starts with the redirect URI, handle stops the load, closes the dialog and passes the
 * token-exchange form to the InstagramRequest when a code is present. setup must run before show,
 * because the authorize URL and the redirect check both read its fields.
 */
package com.jallalor.yyhj_lib.util.instagramlogin;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Instagram's sign-in page in a dialog. When the page redirects to the redirect URI with a code,
 * the dialog closes and hands the code (with the token request's fields) to the InstagramRequest.
 */
public class InstagramAuthDialog extends Dialog {

    private static final String AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize";

    private String appId;
    private String appSecret;
    private String redirectUri;
    private String tokenUrl;
    private InstagramRequest instagramRequest;

    public InstagramAuthDialog(Context context) {
        super(context);
        // Drops the title bar; this has to happen before any content is set, which show does
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public InstagramAuthDialog setup(String appId, String appSecret, String redirectUri, String tokenUrl) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.redirectUri = redirectUri;
        this.tokenUrl = tokenUrl;
        return this;
    }

    public InstagramAuthDialog setInstagramRequest(InstagramRequest request) {
        this.instagramRequest = request;
        return this;
    }

    @Override
    public void show() {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps the WebView from loading the redirect URI, while false lets
                // Instagram's own pages load normally.
                return handle(request.getUrl());
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("client_id", appId)
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("scope", "user_profile")
                .appendQueryParameter("response_type", "code")
                .build().toString());
        super.show();
    }

    /** True when the page came back to the redirect URI: the code (if any) goes on and the dialog closes. */
    boolean handle(Uri uri) {
        // Without setup, redirectUri is null, so every URL loads and the dialog never closes by
        // itself.
        if (redirectUri == null || !uri.toString().startsWith(redirectUri)) {
            return false;
        }
        String code = uri.getQueryParameter("code");
        dismiss();
        // A redirect without a code parameter only closes the dialog, and no token request is
        // made.
        if (code != null && instagramRequest != null) {
            Map<String, String> params = new HashMap<>();
            params.put("client_id", appId);
            params.put("client_secret", appSecret);
            params.put("grant_type", "authorization_code");
            params.put("redirect_uri", redirectUri);
            params.put("code", code);
            instagramRequest.requestAccessToken(tokenUrl, params, code);
        }
        return true;
    }
}
