package com.velbeno.gifshow.fragment;

import com.android.volley.VolleyError;

/** What a list page shows while its pages load: loading, empty, footer, error. */
public interface LoadCallback {
    /** The list is empty after a load. */
    void onLoadStart();

    /** A load is running; fromNetwork when it goes to the network. */
    void onLoadFinish(boolean fromNetwork);

    /** A load has ended, with or without success. */
    void onLoadComplete();

    /** A load has ended with items in the list. */
    void onRefresh();

    void onLoadError(boolean fromNetwork, VolleyError error);
}
