package com.velbeno.networking.page;

import com.android.volley.VolleyError;

/**
 * Told by a PageLoader when a load starts, when a page arrives (from the cache or the network)
 * and when a load fails. isReload is true for a first page or a refresh.
 */
public interface PageListener {
    void setFooterVisible(boolean isReload);

    void onLoadFinished(boolean isReload, boolean isCache);

    void onLoadError(boolean isReload, VolleyError error);
}
