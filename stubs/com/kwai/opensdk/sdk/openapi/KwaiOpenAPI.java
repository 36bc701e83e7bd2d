// Stand-in for Kwai OpenSDK's KwaiOpenAPI (not served here). The Kwai apps can't be reached here:
// every request is answered at once, to the listener, with "app not installed".
package com.kwai.opensdk.sdk.openapi;

import android.app.Activity;
import android.content.Context;

import com.kwai.opensdk.sdk.model.base.BaseResp;
import com.kwai.opensdk.sdk.model.base.OpenSdkConfig;
import com.kwai.opensdk.sdk.model.socialshare.ShareMessage;

import java.util.UUID;

public class KwaiOpenAPI implements IKwaiOpenAPI {
    private final String sessionId = UUID.randomUUID().toString();
    private OpenSdkConfig config;
    private IKwaiAPIEventListener listener;

    public KwaiOpenAPI(Context context) {
    }

    @Override
    public void setOpenSdkConfig(OpenSdkConfig config) {
        this.config = config;
    }

    @Override
    public void addKwaiAPIEventListerer(IKwaiAPIEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeKwaiAPIEventListerer() {
        listener = null;
    }

    @Override
    public String getOpenAPISessionId() {
        return sessionId;
    }

    @Override
    public boolean sendReq(ShareMessage.Req req, Activity activity) {
        if (listener != null) {
            listener.onRespResult(new BaseResp(BaseResp.ERR_APP_NOT_INSTALLED,
                    "Kwai app not installed", req.transaction));
        }
        return false;
    }
}
