/*
 * Measures the DNS, connect and request phases of an OkHttp call. It splices small timing
 * interceptors into the chain's own interceptor list, then copies the readings as tags onto the
 * request of the returned response, where LoggingCall reads them. The list is reached by
 * reflection and changed in place, so this interceptor must run before the interceptors it
 * searches for. Each inserted timer only stores SystemClock.elapsedRealtime when the chain reaches
 * it. DNS time comes from wrapping the Address's Dns in TimedDns.
 */
package com.velbeno.httplog;

import android.os.SystemClock;

import com.velbeno.networking.utils.RequestUtils;
import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Address;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.connection.ConnectInterceptor;
import okhttp3.internal.http.CallServerInterceptor;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

public final class NetworkTimingInterceptor implements Interceptor {

    /**
     * Records when the last lookup through this wrapper started and how long it took; both fields
     * stay 0 if lookup is never called on it.
     */
    static final class TimedDns implements Dns {
        long startTime;
        long cost;
        final Dns delegate;

        public TimedDns(Dns delegate) {
            this.delegate = delegate;
        }

        @Override
        public final List<InetAddress> lookup(String hostname) throws UnknownHostException {
            this.startTime = SystemClock.elapsedRealtime();
            List<InetAddress> addresses = this.delegate.lookup(hostname);
            // Cost is written only after the delegate returns; if the lookup throws, startTime is
            // updated but cost keeps its earlier value.
            this.cost = SystemClock.elapsedRealtime() - this.startTime;
            return addresses;
        }

        /**
         * Equality and hash follow the wrapped Dns, so two wrappers around the same Dns compare
         * equal.
         */
        @Override
        public final boolean equals(Object o) {
            boolean equals;
            if (o instanceof TimedDns) {
                TimedDns other = (TimedDns) o;
                equals = this.delegate.equals(other.delegate);
            } else {
                equals = false;
            }
            return equals;
        }

        @Override
        public final int hashCode() {
            return this.delegate == null ? super.hashCode() : this.delegate.hashCode();
        }
    }

    /**
     * Inserted right after ConnectInterceptor, so its time marks the moment the connect step hands
     * the chain on.
     */
    final class ConnectEndTimer implements Interceptor {
        long time;

        ConnectEndTimer() {
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            this.time = SystemClock.elapsedRealtime();
            return chain.proceed(chain.request());
        }
    }

    /**
     * Inserted right before ConnectInterceptor, so its time marks the start of the connect step.
     */
    final class ConnectStartTimer implements Interceptor {
        long time;

        ConnectStartTimer() {
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            this.time = SystemClock.elapsedRealtime();
            return chain.proceed(chain.request());
        }
    }

    /**
     * Casts the chain to RealInterceptorChain and reads its stream allocation, which is why it is
     * placed after RetryAndFollowUpInterceptor rather than earlier.
     */
    final class DnsInterceptor implements Interceptor {
        TimedDns dns;

        DnsInterceptor() {
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            Address address = ((RealInterceptorChain) chain).streamAllocation().address;
            this.dns = new TimedDns(address.dns());
            // swap the address's DNS for the timing wrapper
            ReflectUtils.setField(address, "dns", this.dns);
            return chain.proceed(chain.request());
        }
    }

    final class RequestTimer implements Interceptor {
        long time;

        RequestTimer() {
        }

        @Override
        public final Response intercept(Chain chain) throws IOException {
            this.time = SystemClock.elapsedRealtime();
            return chain.proceed(chain.request());
        }
    }

    /**
     * Inserts timing interceptors into the chain and stores the measured times
     * as tags on the request of the returned response.
     */
    @Override
    public final Response intercept(Chain chain) throws IOException {
        // The list is edited in place, so the insertions below take effect for the rest of this
        // same call.
        List list = (List) ReflectUtils.getField(chain, "interceptors");
        if (list == null) {
            throw new RuntimeException("bug!");
        }
        DnsInterceptor dnsInterceptor = new DnsInterceptor();
        ConnectStartTimer connectStartTimer = new ConnectStartTimer();
        ConnectEndTimer connectEndTimer = new ConnectEndTimer();
        RequestTimer requestTimer = new RequestTimer();

        int dnsIndex = -1;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index) instanceof RetryAndFollowUpInterceptor) {
                dnsIndex = index;
                break;
            }
        }
        if (dnsIndex != -1) {
            list.add(dnsIndex + 1, dnsInterceptor);
        }

        int connectIndex = -1;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index) instanceof ConnectInterceptor) {
                connectIndex = index;
                break;
            }
        }
        // The later slot is filled first so that the earlier insert cannot shift it: with
        // ConnectInterceptor at 4, the end timer goes to 5 and then the start timer to 4, giving
        // start, ConnectInterceptor and end at 4, 5 and 6.
        if (connectIndex != -1) {
            list.add(connectIndex + 1, connectEndTimer);
            list.add(connectIndex, connectStartTimer);
        }

        int requestIndex = -1;
        for (int index = 0; index < list.size(); index++) {
            if (list.get(index) instanceof CallServerInterceptor) {
                requestIndex = index;
                break;
            }
        }
        if (requestIndex != -1) {
            // Placed directly before the first CallServerInterceptor, so request-time-cost spans
            // from there until the response returns.
            list.add(requestIndex, requestTimer);
        }

        Response response = chain.proceed(chain.request());
        // This one moment is both the end of request-time-cost and the value of
        // response-time-start.
        long responseTime = SystemClock.elapsedRealtime();
        TimedDns dns = dnsInterceptor.dns;
        // Each withTag result is reassigned, and the final request is set on a rebuilt response,
        // because the original response's request is left unchanged.
        Request request = RequestUtils.withTag(response.request(), "dns-time-start", Long.valueOf(dns.startTime));
        request = RequestUtils.withTag(request, "dns-time-cost", Long.valueOf(dns.cost));
        request = RequestUtils.withTag(request, "connect-time-start", Long.valueOf(connectStartTimer.time));
        // Example: connect start 2000 and end 2120 give a connect-time-cost of 120.
        request = RequestUtils.withTag(request, "connect-time-cost", Long.valueOf(connectEndTimer.time - connectStartTimer.time));
        request = RequestUtils.withTag(request, "request-time-start", Long.valueOf(requestTimer.time));
        request = RequestUtils.withTag(request, "request-time-cost", Long.valueOf(responseTime - requestTimer.time));
        request = RequestUtils.withTag(request, "response-time-start", Long.valueOf(responseTime));
        long contentLength = -1L;
        if (response.body() != null) {
            try {
                contentLength = response.body().contentLength();
            } catch (Exception e) {
                // unknown length stays -1
            }
        }
        Request taggedRequest = RequestUtils.withTag(request, "response-content-length", Long.valueOf(contentLength));
        Response.Builder builder = response.newBuilder();
        builder.request(taggedRequest);
        return builder.build();
    }
}
