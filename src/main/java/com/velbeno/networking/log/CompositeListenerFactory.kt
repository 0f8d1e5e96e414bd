/*
 * Combines listeners for each OkHttp call: every factory in mFactories makes a fresh listener, the
 * shared mListeners follow, and MultiEventListener relays each event to them in that order.
 */
package com.velbeno.networking.log

import java.util.LinkedList
import okhttp3.Call
import okhttp3.EventListener

class CompositeListenerFactory : EventListener.Factory {
    val mFactories: MutableList<EventListener.Factory> by lazy { LinkedList<EventListener.Factory>() }
    val mListeners: MutableList<EventListener> by lazy { LinkedList<EventListener>() }
    override fun create(call: Call): EventListener {
        val targetList = LinkedList<EventListener>()
        val listeners = mFactories.map { it.create(call) }
        targetList.addAll(listeners)
        // These listener instances are the same for every call, unlike the ones the factories
        // create.
        targetList.addAll(mListeners)
        return MultiEventListener(targetList)
    }
}
