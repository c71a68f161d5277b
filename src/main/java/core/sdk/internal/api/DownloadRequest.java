package core.sdk.internal.api;

import com.jd.smartcloudmobilesdk.net.ResponseCallback;

/**
 * A file download for SdkUtils.execute: the file at url, identified by xvid and autoType.
 */
public class DownloadRequest {

    /**
     * All fields are final and set once. callback gets the saved file's path in onSuccess.
     */
    public final String url;
    public final String xvid;
    public final String autoType;
    public final ResponseCallback callback;

    public DownloadRequest(String url, String xvid, String autoType, ResponseCallback callback) {
        this.url = url;
        this.xvid = xvid;
        this.autoType = autoType;
        this.callback = callback;
    }
}
