package com.velbeno.networking.request.retrofit;

import java.util.concurrent.Callable;

// Wraps the cached page of the owner as a result from the cache.
final class FetchPageCallable implements Callable {

  private final BasePageList owner;

  FetchPageCallable(BasePageList owner) {
    this.owner = owner;
  }

  @Override
  public Object call() {
    // A null result from fetchPage() still yields a holder marked fromCache, which BasePageList
    // then handles.
    return new BasePageList.PageHolder<>(owner.fetchPage(), true);
  }
}
