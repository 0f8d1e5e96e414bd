/*
 * Appends each emitted PhotoSegment to the list it is given, which is the accumulator shape
 * RxJava's collect expects; any other element type fails the cast.
 */
package com.velbeno.gifshow.util;

import io.reactivex.functions.BiConsumer;

import java.util.List;

public final class ListAccumulator implements BiConsumer {
    final MultiplePhotosWorkManager manager;

    public ListAccumulator(MultiplePhotosWorkManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void accept(Object list, Object segment) {
        ((List)list).add((MultiplePhotosWorkManager.PhotoSegment)segment);
    }
}
