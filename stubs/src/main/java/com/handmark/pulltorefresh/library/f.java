// Stand-in for com.handmark.pulltorefresh.library.f, the scrambled name of Handmark PullToRefresh's
// OnRefreshListener (the library is not served by any registry): r_() is called when a refresh starts.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface f<V extends View> {
    void r_();
}
