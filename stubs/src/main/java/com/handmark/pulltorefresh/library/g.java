// Stand-in for com.handmark.pulltorefresh.library.g, the scrambled name of Handmark PullToRefresh's
// second refresh listener (the library is not served by any registry): a() is called when a refresh starts.
package com.handmark.pulltorefresh.library;

public interface g {
    void a();
}
