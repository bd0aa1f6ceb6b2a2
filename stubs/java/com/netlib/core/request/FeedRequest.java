// Stand-in for the HTTP client library (com.netlib.core): a request whose reply is text.
package com.netlib.core.request;

public class FeedRequest extends BaseRequest {

    private final FeedCallback callback;

    public FeedRequest(String url, FeedCallback callback) {
        super(url);
        this.callback = callback;
    }

    @Override
    public void deliverSuccess(int status, String feed) {
        callback.onSuccess(status, this, feed);
    }

    @Override
    public void deliverError(int status, Exception e) {
        callback.onError(status, this, e);
    }

    @Override
    public void deliverRequestFailed(int status, Exception e) {
        callback.onRequestFailed(this, status, e);
    }
}
