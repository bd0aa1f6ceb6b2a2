// Stand-in for the HTTP client library (com.netlib.core): the callback of a request, called on
// the main thread.
package com.netlib.core.request;

public interface FeedCallback {

    /** A 2xx reply (or, first, the stored reply of a CACHE_WITH_BACKGROUND_NETWORK request). */
    void onSuccess(int status, BaseRequest request, String feed);

    /** The request ran but failed: no connection (status -1) or a non-2xx status. */
    void onError(int status, BaseRequest request, Exception e);

    /** The request could not be made at all (e.g. a malformed url). */
    void onRequestFailed(BaseRequest request, int status, Exception e);
}
