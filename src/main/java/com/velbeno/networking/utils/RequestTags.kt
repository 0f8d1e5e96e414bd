package com.velbeno.networking.utils

import okhttp3.Request

/**
 * The value stored under the key in the request's map tag (the tag of type Map), or null when the
 * request has none.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Request.getTagValue(key: String): T? {
    val tags = tag(Map::class.java) ?: return null
    return tags[key] as T?
}

/**
 * The request's tag of that type, or null.
 */
fun <T> Request.getTypedTag(type: Class<out T>): T? = tag(type)
