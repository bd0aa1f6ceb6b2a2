// Stand-in for the HTTP client library (com.netlib.core): what every request carries.
package com.netlib.core.request;

import java.util.Map;

public abstract class BaseRequest {

    public enum CachePolicy {
        /** Only the network answers. */
        NETWORK_ONLY,
        /** The last stored reply for the url answers first, then the network. */
        CACHE_WITH_BACKGROUND_NETWORK
    }

    private final String url;
    private CachePolicy cachePolicy = CachePolicy.NETWORK_ONLY;
    private String tag;
    private int priority;
    private Map<String, String> params;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getPriority() {
        return priority;
    }

    /** Higher priorities run first; equal ones in the order they were added. */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** Values sent as an urlencoded form: the request becomes a POST. */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** Called on the main thread with the outcome. */
    public abstract void deliverSuccess(int status, String feed);

    public abstract void deliverError(int status, Exception e);

    public abstract void deliverRequestFailed(int status, Exception e);
}
