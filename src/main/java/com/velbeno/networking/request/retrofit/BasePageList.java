/*
 * The abstract base for a paged list. Subclasses supply requestPage, appendPage and hasMore, and
 * may override hasCache, isCacheFirst and fetchPage to serve the first page from a cache. request
 * runs at most one load at a time and tags each result as a PageHolder marked cache or network. It
 * appends each page's models to the shared models list and reports start, finish and error events
 * to listeners. The loading, refreshing and hasMorePages flags gate later requests and are cleared
 * when a load ends or fails.
 */
package com.velbeno.networking.request.retrofit;

import android.annotation.SuppressLint;

import com.kwai.async.AsyncTasks;
import com.velbeno.networking.paging.ListenerHub;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.networking.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableUnsubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of pages loaded through {@link #requestPage()}. The first page may also be read from a
 * cache through {@link #fetchPage()}.
 */
public abstract class BasePageList<PAGE, MODEL> implements PagedList<PAGE, MODEL> {

  /**
   * This single-thread pool is shared by all instances, so every cache read through fetchPage runs
   * one at a time, off the caller's thread.
   */
  private static final Scheduler scheduler =
      Schedulers.from(AsyncTasks.newFixedThreadPool("retrofit-page-list", 1));

  public final ListenerHub listeners = new ListenerHub();

  /**
   * Only the network-only path of request sets this. removeListener cancels a load only while it
   * is non-null.
   */
  private Observable<PAGE> pendingRequest;

  /**
   * Holds the subscription of the latest load; it is disposed when the last listener leaves during
   * a network-only load.
   */
  private Disposable requestDisposable;

  /**
   * While this is true, isFirstPage answers true, and request runs even when hasMorePages is
   * false.
   */
  public boolean refreshing;
  public boolean hasMorePages = true;

  /**
   * This holds the last page received. It is null before the first result, which makes isFirstPage
   * true.
   */
  public PAGE page;
  public boolean loading;
  /**
   * Records whether the current load started by reading the cache.
   */
  public boolean loadingFromCache;

  /**
   * Models from every page accumulate here through appendPage.
   */
  public final List<MODEL> models = new ArrayList<>();

  @SuppressLint("RxJavaEmptyErrorConsumer")
  @Override
  public final void request() {
    // A call made while a load is running is ignored, not queued.
    if (loading) {
      return;
    }
    // Example: with hasMorePages false and refreshing false nothing happens; refresh() sets
    // refreshing so a completed list can load again.
    if (!hasMorePages && !refreshing) {
      return;
    }
    loading = true;
    // The cache is consulted only for the first page, and only when a subclass reports one.
    if (isFirstPage() && hasCache()) {
      final boolean fromCache1 = true;
      loadingFromCache = fromCache1;
      notifyLoading(isFirstPage(), fromCache1);
      if (isCacheFirst()) {
        // concatArray subscribes to the network source only after the cache source completes, so
        // results arrive as cache then network. With isCacheFirst true, a cached value gives
        // finished = false: a cached page is shown but loading stays true until the network result
        // ends the load.
        requestDisposable = Observable.concatArray(new ObservableSource[] {createCacheSource(), createNetworkSource()})
            .observeOn(RxSchedulers.RESULT)
            .subscribe(new Consumer<PageHolder<PAGE>>() {
              @Override
              public final void accept(PageHolder<PAGE> value) {
                // network results always end the loading; a cached one only if it has a page
                // and the cache is not read first
                boolean finished = !(value.fromCache && (isCacheFirst() || value.page == null));
                boolean isFirstPage = isFirstPage();
                if (value.page != null) {
                  hasMorePages = hasMore(value.page);
                  appendPage(value.page, models);
                  page = value.page;
                  dispatchOnFinish(isFirstPage, value.fromCache);
                }
                if (finished) {
                  // A finishing result with no page, such as when requestPage returned null, marks
                  // the list complete.
                  if (value.page == null) {
                    hasMorePages = false;
                  }
                  loading = false;
                  refreshing = false;
                  pendingRequest = null;
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable throwable) {
                onError(throwable);
              }
            });
      } else {
        // isCacheFirst() is false here and null cached pages are dropped, so the page that gets taken
        // ends the load, whether it came from the cache or the network.
        Observable<PageHolder<PAGE>> filtered = Observable.concat(
            createCacheSource(),
            createNetworkSource())
            .observeOn(RxSchedulers.RESULT)
            .filter((Predicate<PageHolder<PAGE>>) pagePageHolder -> pagePageHolder.page != null
                || !pagePageHolder.fromCache);
        if (0L < 0L) {
          throw new IndexOutOfBoundsException("index >= 0 required but it was 0");
        }
        // only the first page that arrives is taken
        requestDisposable = filtered.elementAt(0L)
            .subscribe(new Consumer<PageHolder<PAGE>>() {
              @Override
              public final void accept(PageHolder<PAGE> value) {
                // network results always end the loading; a cached one only if it has a page
                // and the cache is not read first
                boolean finished = !(value.fromCache && (isCacheFirst() || value.page == null));
                boolean isFirstPage = isFirstPage();
                if (value.page != null) {
                  hasMorePages = hasMore(value.page);
                  appendPage(value.page, models);
                  page = value.page;
                  dispatchOnFinish(isFirstPage, value.fromCache);
                }
                if (finished) {
                  if (value.page == null) {
                    hasMorePages = false;
                  }
                  loading = false;
                  refreshing = false;
                  pendingRequest = null;
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public final void accept(Throwable throwable) {
                onError(throwable);
              }
            });
      }
    } else {
      // Without a cache, the subclass's request is kept so removeListener can cancel it.
      pendingRequest = requestPage();
      if (pendingRequest == null) {
        // mark the data set complete if we cannot load any more.
        hasMorePages = false;
        loading = false;
        refreshing = false;
      } else {
        final boolean fromCache2 = false;
        loadingFromCache = fromCache2;
        notifyLoading(isFirstPage(), fromCache2);

        // Results are tagged as network results. No observeOn is applied here, so the callbacks
        // run on whatever thread the request emits on.
        requestDisposable = pendingRequest
            .map(new Function<PAGE, PageHolder<PAGE>>() {
              @Override
              public final PageHolder<PAGE> apply(PAGE page) {
                return new PageHolder<PAGE>(page, fromCache2);
              }
            })
            .subscribe(new Consumer<PageHolder<PAGE>>() {
                  @Override
                  public final void accept(PageHolder<PAGE> value) {
                    // network results always end the loading; a cached one only if it has a
                    // page and the cache is not read first
                    boolean finished =
                        !(value.fromCache && (isCacheFirst() || value.page == null));
                    boolean isFirstPage = isFirstPage();
                    if (value.page != null) {
                      hasMorePages = hasMore(value.page);
                      // page's type is ensured
                      @SuppressWarnings("unchecked") PAGE
                          page = value.page;
                      appendPage(page, models);
                      BasePageList.this.page = page;
                      dispatchOnFinish(isFirstPage, value.fromCache);
                    }
                    // fromCache2 is false, so finished is true for every emission, and each one
                    // clears the flags.
                    if (finished) {
                      loading = false;
                      refreshing = false;
                      pendingRequest = null;
                    }
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public final void accept(Throwable throwable) {
                    // All three paths share one error route: clear the flags and tell the
                    // listeners.
                    onError(throwable);
                  }
                });
      }
    }
  }

  /**
   * requestPage is called when this source is built, not when it is subscribed. A null request
   * becomes a single network result with no page.
   */
  private Observable<PageHolder<PAGE>> createNetworkSource() {
    Observable<PAGE> request = requestPage();
    if (request == null) {
      // nothing more can be loaded; a network result without a page marks the list complete
      return Observable.just(new PageHolder<PAGE>(null, false));
    }
    return request.flatMap(new Function<PAGE, ObservableSource<? extends PageHolder<PAGE>>>() {
      @Override
      public final ObservableSource<? extends PageHolder<PAGE>> apply(
          final PAGE page) {
        return Observable.just(new PageHolder<>(page, false));
      }
    });
  }

  /**
   * fromCallable defers fetchPage until subscription. It then runs on the shared single-thread
   * scheduler, and its result is tagged as a cache result.
   */
  private Observable<PageHolder<PAGE>> createCacheSource() {
    return Observable.fromCallable(new FetchPageCallable(this))
        .subscribeOn(scheduler);
  }

  /**
   * This marks the next load as the first page and bypasses the hasMorePages gate. If a load is
   * already running, only the flag takes effect.
   */
  @Override
  public void refresh() {
    refreshing = true;
    request();
  }

  @Override
  public final void reset() {
    // Only the flag is set; the next request is treated as a first-page load.
    refreshing = true;
  }

  /**
   * Defaults to no cache, so until a subclass overrides this, request always takes the
   * network-only path.
   */
  public boolean hasCache() {
    return false;
  }

  public boolean isCacheFirst() {
    return false;
  }

  /**
   * Runs on the shared scheduler thread. Returning null while isCacheFirst is false lets the
   * network result through the filter.
   */
  public PAGE fetchPage() {
    return null;
  }

  @Override
  public final void addListener(PageListener listener) {
    listeners.addListener(listener);
  }

  @Override
  public final void removeListener(PageListener listener) {
    listeners.removeListener(listener);

    if (listeners.listeners.isEmpty()
        && pendingRequest != null
        && requestDisposable != null) {
      Observable<PAGE> request = pendingRequest;
      Scheduler resultScheduler = RxSchedulers.RESULT;
      ObjectHelper.requireNonNull(resultScheduler, "scheduler is null");
      RxJavaPlugins.onAssembly(new ObservableUnsubscribeOn<>(request, resultScheduler));
      // Disposing stops any further result or error callbacks for this load.
      requestDisposable.dispose();
    }
  }

  @Override
  public final PAGE getPage() {
    return page;
  }

  @Override
  public final boolean hasMore() {
    return hasMorePages;
  }

  /**
   * Example: with a page set and refreshing false this returns false; after refresh() it returns
   * true until the load ends.
   */
  public final boolean isFirstPage() {
    if (page == null) {
      return true;
    } else if (refreshing) {
      return true;
    }
    return false;
  }

  private void notifyLoading(boolean isFirstPage, boolean fromCache) {
    for (PageListener listener : listeners.listeners) {
      listener.onLoadStarted(isFirstPage, fromCache);
    }
  }

  /**
   * Returning null means nothing more can be loaded, which marks the list complete.
   */
  public abstract Observable<PAGE> requestPage();

  /**
   * Receives the shared models list; the subclass adds the page's models to it.
   */
  public abstract void appendPage(PAGE currentPage, List<MODEL> allModels);

  /**
   * Called for each received page to decide whether request may load again.
   */
  public abstract boolean hasMore(PAGE currentPage);

  @Override
  public final boolean isEmpty() {
    return models.isEmpty();
  }

  @Override
  public final List<MODEL> getModels() {
    // A copy is returned, so changes by the caller never reach the internal list.
    List<MODEL> result = new ArrayList<>(models.size());
    result.addAll(models);
    return result;
  }

  @Override
  public final void append(MODEL model) {
    models.add(model);
    listeners.notifyListeners();
  }

  @Override
  public final void add(int position, MODEL model) {
    // ArrayList bounds apply: position must be between 0 and size, or IndexOutOfBoundsException is
    // thrown.
    models.add(position, model);
    listeners.notifyListeners();
  }

  @Override
  public final void set(int position, MODEL model) {
    models.set(position, model);
    listeners.notifyListeners();
  }

  @Override
  public final boolean remove(MODEL model) {
    // Listeners are notified only when an element was actually removed.
    boolean removed = models.remove(model);
    if (removed) {
      listeners.notifyListeners();
    }
    return removed;
  }

  public final void onError(Throwable e) {
    // isFirstPage is read before refreshing is cleared, because clearing it changes the answer.
    // hasMorePages is left as is, so a later request can retry.
    boolean isFirstPage = isFirstPage();
    loading = false;
    refreshing = false;
    pendingRequest = null;
    for (PageListener listener : listeners.listeners) {
      listener.onError(isFirstPage, e);
    }
  }

  private void dispatchOnFinish(boolean isFirstPage, boolean fromCache) {
    for (PageListener listener : listeners.listeners) {
      listener.onLoadFinished(isFirstPage, fromCache);
    }
  }

  /**
   * Pairs a page, which may be null, with its source, so cache and network results share one
   * subscriber.
   */
  static final class PageHolder<PAGE> {
    final PAGE page;
    final boolean fromCache;

    PageHolder(PAGE page, boolean fromCache) {
      this.page = page;
      this.fromCache = fromCache;
    }
  }

}
