// Stand-in for the WindVane hybrid web container (Alibaba; not served by any registry): a resource answer for an intercepted request.
package android.taobao.windvane.webview;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class WVWrapWebResourceResponse {

    public String mMimeType;

    public String mEncoding;

    public InputStream mInputStream;

    /** Never null: a null map passed in is replaced by an empty one. */
    public Map<String, String> mHeaders;

    public WVWrapWebResourceResponse(String mimeType, String encoding, InputStream inputStream, Map<String, String> headers) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mInputStream = inputStream;
        mHeaders = headers != null ? headers : new HashMap<String, String>();
    }
}
