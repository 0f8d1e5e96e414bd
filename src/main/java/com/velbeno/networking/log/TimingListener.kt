/*
 * Records phase timestamps for one OkHttp call in a CallLog and reports it through the callback.
 * callStart creates the log; without it, every later event is ignored. Start marks keep the first
 * value seen and end marks keep the latest, while a DNS lookup clears the measurements so they
 * describe the newest route. The log is emitted on each connection release as the same mutable
 * instance.
 */
package com.velbeno.networking.log

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class TimingListener(private val callback: CallLogListener) : EventListener() {
    /**
     * One instance must serve one call: callStart replaces this log, so sharing a listener would
     * mix calls.
     */
    private var callLog: CallLog? = null

    override fun callStart(call: Call) {
        super.callStart(call)
        callLog = CallLog(call.hashCode(), System.currentTimeMillis())
    }

    override fun dnsStart(call: Call, domainName: String) {
        super.dnsStart(call, domainName)
        // Reset all timings before a new DNS lookup.
        callLog?.let {
            // Only the ten measured fields are zeroed; callID and callStart survive, so the total
            // duration still counts from the call's start.
            it.dnsStart = 0
            it.dnsEnd = 0
            it.connStart = 0
            it.connEnd = 0
            it.requestStart = 0
            it.requestEnd = 0
            it.responseStart = 0
            it.responseEnd = 0
            it.responseSize = 0
            it.requestSize = 0
        }
        callLog?.dnsStart = System.currentTimeMillis()
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: MutableList<InetAddress>) {
        super.dnsEnd(call, domainName, inetAddressList)
        callLog?.dnsEnd = System.currentTimeMillis()
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        super.connectStart(call, inetSocketAddress, proxy)
        callLog?.let {
            // Keeps the earliest attempt. A connect at 1000 that fails at 1300, followed by one at
            // 1310 that ends at 1500, gives connStart 1000 and connEnd 1500, a 500 ms span across
            // both tries.
            if (it.connStart == 0L) it.connStart = System.currentTimeMillis()
        }
    }

    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol)
        callLog?.connEnd = System.currentTimeMillis()
    }

    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?,
                               ioe: IOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe)
        // A failed attempt also sets connEnd, so connEnd alone does not show that a connection
        // succeeded.
        callLog?.connEnd = System.currentTimeMillis()
    }

    override fun requestHeadersStart(call: Call) {
        super.requestHeadersStart(call)
        callLog?.let {
            if (it.requestStart == 0L) it.requestStart = System.currentTimeMillis()
        }
    }

    override fun requestHeadersEnd(call: Call, request: Request) {
        super.requestHeadersEnd(call, request)
        callLog?.requestEnd = System.currentTimeMillis()
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        super.requestBodyEnd(call, byteCount)
        // This overwrites the requestEnd set at headers end, so with a body the request phase ends
        // after the body is written.
        callLog?.requestEnd = System.currentTimeMillis()
        callLog?.requestSize = byteCount
    }

    override fun responseHeadersStart(call: Call) {
        super.responseHeadersStart(call)
        callLog?.let {
            if (it.responseStart == 0L) it.responseStart = System.currentTimeMillis()
        }
    }

    override fun responseHeadersEnd(call: Call, response: Response) {
        super.responseHeadersEnd(call, response)
        callLog?.responseEnd = System.currentTimeMillis()
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        super.responseBodyEnd(call, byteCount)
        // In the same way, responseEnd moves from headers end to body end once the body is read.
        callLog?.responseSize = byteCount
        callLog?.responseEnd = System.currentTimeMillis()
    }

    override fun connectionReleased(call: Call, connection: Connection) {
        super.connectionReleased(call, connection)
        callLog?.let {
            // The log is emitted here rather than at callEnd, so a call that releases more than
            // one connection emits the same log several times.
            callback.onCallLog(it)
        }
    }

    interface CallLogListener {
        fun onCallLog(callLog: CallLog)
    }

    data class CallLog(
            val callID: Int,
            val callStart: Long,
            var dnsStart: Long = 0,
            var dnsEnd: Long = 0,
            var connStart: Long = 0,
            var connEnd: Long = 0,
            var requestStart: Long = 0,
            var requestEnd: Long = 0,
            var responseStart: Long = 0,
            var responseEnd: Long = 0,
            var responseSize: Long = 0,
            var requestSize: Long = 0
    )
}
