/*
 * Drives paged loading into the shared items list. loadMore asks the subclass for a request, then
 * either sends it over the network or, on a first load or refresh with useCache, submits a
 * PageLoadTask to a single background thread. postCachedPage returns a page to the main thread
 * through PageDeliveryRunnable. Network pages come back through onResponse, and both paths end in
 * deliverPage. The loading, refreshing and request fields form shared state: they are set when a
 * load starts and cleared when it ends, which blocks overlapping loads.
 */
package com.velbeno.networking.page;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.velbeno.networking.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*************************************************
 *
 * 分页加载的数据
 *
 * @param <PAGE>    数据对象
 * @param <MODEL>   显示模块
 */
public abstract class PageLoader<PAGE,MODEL> implements Response.ErrorListener, Response.Listener<PAGE>{

    private final List<PageListener> listeners = new ArrayList();
    public boolean hasMore = true;//是否还有后续的页，即load more
    public boolean refreshing; //是否需要重新加载的标志
    public final List<MODEL> items = new ArrayList();
    /**
     * True from loadMore until a page or error ends the load; while true, loadMore does nothing.
     */
    private boolean loading;
    public PAGE currentPage;
    ApiRequest<PAGE> request;

    /**
     * A single thread, so cache loads run one at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    //创建request是抽象方法
    public abstract ApiRequest<PAGE> createRequest();

    //处理列表具体业务抽象方法
    public abstract void processPage(PAGE page, List<MODEL> items);
    /** 是否还有新的页待加载 */
    public abstract boolean hasMorePages(PAGE page);

    // 在主线程上送达缓存中读出的页
    void postCachedPage(PAGE page) {
        mainHandler.post(new PageDeliveryRunnable(this, page));
    }

    public final void loadMore() {
        // refreshing lets a refresh go ahead even after hasMore became false.
        if (!this.loading && (this.hasMore || this.refreshing)) {
            ApiRequest<PAGE> req = createRequest();
            if (req == null) {
                // A null request ends paging without notifying listeners or setting loading.
                this.hasMore = false;
            } else {
                this.loading = true;
                this.request = req;
                // The cache path is used only for the first page or a refresh, and only when
                // useCache is overridden to return true.
                if (isReloading() && useCache()) {
                    notifyLoading(isReloading());
                    executor.submit(new PageLoadTask(this));
                } else {
                    dispatch();
                }
            }
        }
    }

    // 刷新
    public void refresh() {
        this.refreshing = true;
        loadMore();
    }

    public boolean useCache() {
        return false;
    }
    // 缓存页送达后是否仍发起网络请求
    public boolean allowEmptyResult() {
        return false;
    }

    public PAGE defaultPage() {
        return null;
    }
    // 添加监听
    public final void addListener(PageListener listener) {
        this.listeners.add(listener);
    }
    // 移除监听
    public final void removeListener(PageListener listener) {
        this.listeners.remove(listener);
    }

    // 正在刷新,第一页或者强制重新加载
    public final boolean isReloading() {
        // True before any page has arrived, or while a refresh is in progress.
        return this.currentPage == null || this.refreshing;
    }

    private void dispatch() {
        notifyLoading(isReloading());
        if (this.refreshing) {
            // On refresh a request that clears the cache is queued ahead of the page request.
            ClearCacheRequest cacheRequest = new ClearCacheRequest(this.request.context.getRequestQueue().getCache(), null);
            this.request.context.getRequestQueue().add(cacheRequest);
        }
        this.request.send();
    }

    @Override
    public final void onResponse(PAGE page) {
        deliverPage(page, false);
    }

    /**
     * Error response callback.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        // Captured before refreshing is cleared, so listeners learn whether the failed load was a
        // reload.
        boolean isReload = isReloading();
        this.loading = false;
        this.refreshing = false;
        this.request = null;
        for (PageListener listener : this.listeners) {
            listener.onLoadError(isReload, error);
        }
    }

    void deliverPage(PAGE page, boolean isCache) {
        // For a cached page this is true when allowEmptyResult returns true or the cache gave
        // null. The network request is then sent, and the load flags stay set until its response
        // arrives. Example: first load, cache gives page P, allowEmptyResult false → P is
        // processed, listeners get onLoadFinished(true, true), loading is cleared and no request
        // is sent.
        boolean werePagesRefreshed = isCache && (allowEmptyResult() || page == null);
        if (werePagesRefreshed) {
            dispatch();
        }
        // Read after dispatch, while refreshing and currentPage are unchanged, so it still
        // reflects the load being finished.
        boolean isReloading = isReloading();
        if (page != null) {
            this.hasMore = hasMorePages(page);
            // items is never cleared here; processPage gets the live list and decides how the page
            // changes it.
            processPage(page, this.items);
            this.currentPage = page;
            for (PageListener listener : this.listeners) {
                listener.onLoadFinished(isReloading, isCache);
            }
        }
        if (!werePagesRefreshed) {
            this.loading = false;
            this.refreshing = false;
            this.request = null;
        }
    }

    private void notifyLoading(boolean isReload) {
        for (PageListener listener : this.listeners) {
            listener.setFooterVisible(isReload);
        }
    }

    public final boolean isEmpty() {
        return this.items.isEmpty();
    }
    // 获取MODEL,拷贝也就是副本
    public final List<MODEL> copyItems() {
        // A snapshot: later changes to items do not show in it.
        List<MODEL> model = new ArrayList(this.items.size());
        model.addAll(this.items);
        return model;
    }

    public final boolean removeItem(MODEL item) {
        return this.items.remove(item);
    }
}
