/*
 * A static map from arbitrary keys to PagedList providers. lookup asks the provider for a list on
 * every call and returns null when no provider is registered for the key. Registering the same key
 * again replaces the previous provider.
 */
package com.velbeno.networking.paging;

import java.util.HashMap;
import java.util.Map;

public final class ObserverRegistry {

    static Map<Object, Provider> registry = new HashMap<>();

    public static void register(Object key, Provider provider) {
        registry.put(key, provider);
    }

    public static void unregister(Object key) {
        registry.remove(key);
    }

    public static PagedList lookup(Object key) {
        Provider provider = registry.get(key);
        if (provider != null) {
            return provider.providePageList();
        }
        return null;
    }

    public interface Provider {
        PagedList providePageList();
    }
}
