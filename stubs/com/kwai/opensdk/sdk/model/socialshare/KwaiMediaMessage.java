// Stand-in for Kwai OpenSDK's KwaiMediaMessage (not served here): title, description, thumbnail
// and the shared object of a share.
package com.kwai.opensdk.sdk.model.socialshare;

public class KwaiMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
