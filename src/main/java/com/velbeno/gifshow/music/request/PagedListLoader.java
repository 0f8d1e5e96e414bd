package com.velbeno.gifshow.music.request;

import com.android.volley.NetworkResponse;
import com.velbeno.gifshow.http.request.DummyRequest;
import com.velbeno.networking.ApiRequest;
import com.velbeno.networking.page.PageLoader;
import com.velbeno.networking.request.retrofit.BasePageList;

import io.reactivex.Observable;

import java.util.List;

/**
 * Hands a music request (a Retrofit paged list) to the library's pages, which page through
 * PageLoaders: each page is fetched on the local queue's thread and appended as the list appends
 * it, so its cursor and page fields (llsid, ussid) stay the list's own.
 */
public final class PagedListLoader<PAGE, MODEL> extends PageLoader<PAGE, MODEL> {
    public final BasePageList<PAGE, MODEL> list;

    public PagedListLoader(BasePageList<PAGE, MODEL> list) {
        this.list = list;
    }

    @Override
    public ApiRequest<PAGE> createRequest() {
        list.refreshing = isReloading();
        final Observable<PAGE> page = list.requestPage();
        return page == null ? null : new DummyRequest<PAGE>(this, this) {
            @Override
            public PAGE parseResponse(NetworkResponse networkResponse) {
                return page.blockingFirst();
            }
        };
    }

    @Override
    public void processPage(PAGE page, List<MODEL> items) {
        list.refreshing = isReloading();
        list.appendPage(page, items);
        list.page = page;
        list.refreshing = false;
    }

    @Override
    public boolean hasMorePages(PAGE page) {
        return list.hasMore(page);
    }
}
