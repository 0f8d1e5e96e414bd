package com.velbeno.gifshow.fragment;

import com.android.volley.VolleyError;

/**
 * Shows a paged list's load states: PageFragment and RecyclerFragment call it as their loader
 * reports.
 */
public interface LoadCallback {
    void onLoadStart();

    void onLoadFinish(boolean fromNetwork);

    void onRefresh();

    void onLoadComplete();

    void onLoadError(boolean fromNetwork, VolleyError error);
}
