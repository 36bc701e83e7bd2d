// Stand-in for Kwai OpenSDK's IKwaiAPIEventListener (not served here): receives the answer to a
// request.
package com.kwai.opensdk.sdk.openapi;

import com.kwai.opensdk.sdk.model.base.BaseResp;

public interface IKwaiAPIEventListener {
    void onRespResult(BaseResp baseResp);
}
