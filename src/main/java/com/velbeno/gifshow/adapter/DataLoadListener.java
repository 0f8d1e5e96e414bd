package com.velbeno.gifshow.adapter;

import java.util.Collection;

/**
 * Told with the items a loading adapter has just put in place.
 */
public interface DataLoadListener<T> {
    void onDataLoaded(Collection<T> data);
}
