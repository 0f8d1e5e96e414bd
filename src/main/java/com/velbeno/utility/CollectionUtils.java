/*
 * Treats a null collection the same as an empty one.
 */
package com.velbeno.utility;

import java.util.Collection;

public final class CollectionUtils {
    public static <T> boolean isEmpty(Collection<T> collection) {
        return collection == null || collection.isEmpty();
    }
}
