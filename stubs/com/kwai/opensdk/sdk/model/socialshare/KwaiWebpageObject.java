// Stand-in for Kwai OpenSDK's KwaiWebpageObject (not served here): a shared web page.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiWebpageObject implements KwaiMediaMessage.IMediaObject {
    public String webpageUrl;
}
