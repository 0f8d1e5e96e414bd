/*
 * Null-safe emptiness check for any collection: null counts as empty.
 */
package com.kwai.imsdk.internal.util;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
