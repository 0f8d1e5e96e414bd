package com.velbeno.networking.cache;

import com.velbeno.networking.paging.PagedList;

import java.io.Serializable;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The page lists a feed hands on to the detail page, keyed by the Serializable the page gets in its
 * arguments; weak keys, so a list goes when its feed drops the key.
 */
public final class PageListCache {
    private static final Map<Serializable, PagedList> LISTS = new WeakHashMap<>();

    public static synchronized void put(Serializable key, PagedList list) {
        LISTS.put(key, list);
    }

    public static synchronized PagedList get(Serializable key) {
        return LISTS.get(key);
    }
}
