/*
 * Returns a new, empty ArrayList on every call, so each collection gets its own container instead
 * of sharing one.
 */
package com.velbeno.gifshow.util;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ListFactory implements Callable {
    final MultiplePhotosWorkManager manager;

    public ListFactory(MultiplePhotosWorkManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final Object call() {
        return new ArrayList();
    }
}
