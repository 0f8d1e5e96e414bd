// Stand-in for the hidden platform interface com.android.internal.util.Predicate, which older
// Android versions held and android-all 35 does not; Fresco 1.0.1's image pipeline tests cache
// keys with it.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
