/*
 * Parses a feed response through JsonRequest and records load metrics into the shared
 * FeedLoadTrace: host, llsid, network time, arrival time and body size. When the trace has a start
 * time, it logs one "load" event with these values. The first response parsed while hasPostedEvent
 * is false also posts a HomeFeedEvent.
 */
package com.velbeno.gifshow.homepage.http;

import android.net.Uri;
import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.velbeno.gifshow.homepage.event.HomeFeedEvent;
import com.velbeno.gifshow.homepage.helper.FeedLoadTrace;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class HomeFeedRequest<T> extends JsonRequest<T> {
    // HomeFeedEvent is posted only once, for the first parsed response.
    public static boolean hasPostedEvent = false;
    private final FeedLoadTrace trace;

    public HomeFeedRequest(FeedLoadTrace trace, String url, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener error) {
        super(url, params, listener, error);
        this.trace = trace;
    }

    @Override
    public T parseResponse(NetworkResponse response) throws UnsupportedEncodingException {
        T t = super.parseResponse(response);
        // A URL that fails to parse leaves networkHost unchanged instead of failing the response.
        try {
            Uri url = Uri.parse(getUrl());
            this.trace.networkHost = url.getHost();
        } catch (Exception e) {
        }
        if (t instanceof HomeFeedResponse) {
            this.trace.llsid = ((HomeFeedResponse) t).mLlsid;
        }
        this.trace.networkCost = response.networkTimeMs;
        this.trace.responseTime = SystemClock.elapsedRealtime();
        // Zero when the response carries no body.
        this.trace.dataLength = response.data == null ? 0 : (long) response.data.length;
        if (this.trace.startTime > 0) {
            // cacheArrive and prefetch_arrive are offsets from startTime, or 0 if never recorded;
            // for example, a start of 1000 and a cache arrival of 1150 log "150".
            StatLogger.logEvent(this.trace.pageName, "load", "llsid", this.trace.llsid, "type", this.trace.isTop ? "top" : "bottom", "cost", Long.valueOf(this.trace.networkCost), "length", String.valueOf(this.trace.dataLength), "network_host", this.trace.networkHost, "cacheArrive", String.valueOf(this.trace.cacheArriveTime <= 0 ? 0 : this.trace.cacheArriveTime - this.trace.startTime), "prefetch_arrive", String.valueOf(this.trace.prefetchArriveTime > 0 ? this.trace.prefetchArriveTime - this.trace.startTime : 0));
        }
        if (!hasPostedEvent) {
            hasPostedEvent = true;
            EventBus.getDefault().post(new HomeFeedEvent());
        }
        return t;
    }
}
