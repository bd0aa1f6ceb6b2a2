/*
 * Both overloads build a FeedRequest for a URL and callback, set its cache policy, tag and
 * priority, and give it to LogoutHelper under the caller's class, which takes over running it. The
 * first overload can read a stored reply before the network; the second attaches form values and
 * always uses the network.
 */
package com.welnetix.global_helper;

import android.content.Context;

import com.netlib.core.manager.LogoutHelper;
import com.netlib.core.request.BaseRequest;
import com.netlib.core.request.FeedCallback;
import com.netlib.core.request.FeedRequest;

import java.util.Map;

/**
 * Queues requests to the CMS server through the network library, under the caller's class.
 */
public class RequestHelper {

    /**
     * GET; cache answers first from the last stored reply, then from the network.
     */
    public static void execute(Context context, FeedCallback callback, String url, boolean cache,
                               Class cls, int priority, String tag) {
        FeedRequest request = new FeedRequest(url, callback);
        // With cache true, the callback can be answered from the stored reply and again from the
        // network, so the caller may see two answers for one request.
        request.setCachePolicy(cache ? BaseRequest.CachePolicy.CACHE_WITH_BACKGROUND_NETWORK
                : BaseRequest.CachePolicy.NETWORK_ONLY);
        request.setTag(tag);
        request.setPriority(priority);
        // Nothing is sent from here. The request is handed to LogoutHelper under cls, which keeps
        // requests grouped by the class that made them.
        LogoutHelper.getInstance(context).addRequest(cls, request);
    }

    /**
     * POST of the given form values.
     */
    public static void execute(Context context, FeedCallback callback, String url, Class cls,
                               Map<String, String> values, int priority, String tag) {
        FeedRequest request = new FeedRequest(url, callback);
        // Requests with form values never read the cache.
        request.setCachePolicy(BaseRequest.CachePolicy.NETWORK_ONLY);
        request.setParams(values);
        request.setTag(tag);
        request.setPriority(priority);
        LogoutHelper.getInstance(context).addRequest(cls, request);
    }
}
