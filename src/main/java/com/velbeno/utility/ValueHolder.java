package com.velbeno.utility;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of candidates and the index of the one in use (the detail player's play URLs, tried in turn).
 */
public final class ValueHolder<T> {
    public final List<T> elements = new ArrayList<>();
    public int index;

    public T current() {
        return this.elements.get(this.index);
    }
}
