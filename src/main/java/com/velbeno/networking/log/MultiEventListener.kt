/*
 * Relays each overridden OkHttp call event to a fixed list of listeners. Every method first calls
 * the base EventListener implementation, then invokes the same callback on each listener in list
 * order with unchanged arguments. Because of this order, one listener's side effects are visible
 * to the listeners after it. If a listener throws, the loop stops and the exception propagates, so
 * the remaining listeners miss that event. The class holds no state beyond the list it was given.
 */
package com.velbeno.networking.log

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * The list is read on every event, so its order decides notification order;
 * CompositeListenerFactory puts per-call factory listeners ahead of shared ones.
 */
class MultiEventListener(private val listeners: List<EventListener>) : EventListener() {

    override fun callStart(call: Call) {
        super.callStart(call)
        for (listener in listeners) listener.callStart(call)
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        for (listener in listeners) listener.dnsStart(call, domainName)
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: MutableList<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        // The same address list instance goes to every listener, so a listener that changes it
        // alters what later listeners see.
        for (listener in listeners) listener.dnsEnd(call, domainName, inetAddressList)
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        for (listener in listeners) listener.connectStart(call, inetSocketAddress, proxy)
    }

    override fun secureConnectStart(call: Call) {
        super.secureConnectStart(call)
        for (listener in listeners) listener.secureConnectStart(call)
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        super.secureConnectEnd(call, handshake)
        // handshake may be null and is forwarded as is, so each listener must handle null.
        for (listener in listeners) listener.secureConnectEnd(call, handshake)
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        for (listener in listeners) listener.connectEnd(call, inetSocketAddress, proxy, protocol)
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        for (listener in listeners) listener.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
    }

    override fun connectionAcquired(call: Call, connection: Connection) {
        super.connectionAcquired(call, connection)
        for (listener in listeners) listener.connectionAcquired(call, connection)
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        // If a TimingListener is in the list, it emits its CallLog on this event, so any listener
        // placed ahead of it sees the release before that log goes out.
        for (listener in listeners) listener.connectionReleased(call, connection)
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        for (listener in listeners) listener.requestHeadersStart(call)
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        for (listener in listeners) listener.requestHeadersEnd(call, request)
    }

    override fun requestBodyStart(call: Call) {
        super.requestBodyStart(call)
        for (listener in listeners) listener.requestBodyStart(call)
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        // byteCount is passed unchanged; TimingListener, for example, stores it as the request
        // size.
        for (listener in listeners) listener.requestBodyEnd(call, byteCount)
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        for (listener in listeners) listener.responseHeadersStart(call)
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        for (listener in listeners) listener.responseHeadersEnd(call, response)
    }

    override fun responseBodyStart(call: Call) {
        super.responseBodyStart(call)
        for (listener in listeners) listener.responseBodyStart(call)
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        for (listener in listeners) listener.responseBodyEnd(call, byteCount)
    }

    override fun callEnd(call: Call) {
        super.callEnd(call)
        // callEnd and callFailed both end a call and are forwarded the same way, so each listener
        // sees whichever one OkHttp raises.
        for (listener in listeners) listener.callEnd(call)
    }

    override fun callFailed(call: Call, ioe: IOException) {
        super.callFailed(call, ioe)
        for (listener in listeners) listener.callFailed(call, ioe)
    }
}
