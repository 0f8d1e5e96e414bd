package com.velbeno.gifshow.retrofit.paging;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.retrofit.pagemodel.PageModel;
import com.velbeno.networking.request.retrofit.BasePageList;

import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class BasePagedRequest<PAGE extends PageModel<MODEL>, MODEL> extends BasePageList {

  @Override
  public void appendPage(Object page, List list) {
    // Unchecked cast. A page of another PageModel type fails inside the typed overload.
    appendPage((PAGE) page, list);
  }

  @Override
  public final boolean hasMore(Object data) {
    return ((PageModel) data).hasMore();
  }

  public void appendPage(PAGE page, List<MODEL> list) {
    // The first page replaces the list contents instead of adding to them.
    if (isFirstPage()) {
      list.clear();
    }
    List<MODEL> items = page.getItems();
    if (items != null) {
      // The default true appends items as they are, duplicates included. Returning false removes
      // duplicates with equals, one contains scan per item.
      if (createCacheSource()) {
        list.addAll(items);
      } else {
        // skip items that are already in the list
        for (MODEL item : items) {
          if (!list.contains(item)) {
            list.add(item);
          }
        }
      }
    }
  }

  public boolean createCacheSource() {
    return true;
  }

  /**
   * Cancels the running and queued calls of the shared client whose URL contains one of the cancel patterns.
   */
  @Override
  public final void release() {
    if (getKeys() == null) {
      return;
    }
    OkHttpClient client = GifshowApplication.getOkHttpClient();
    // With no shared client or no dispatcher, nothing is cancelled.
    if (client == null || client.dispatcher() == null) {
      return;
    }
    for (int i = 0; i < getKeys().length; i++) {
      String pattern = getKeys()[i];
      for (Call call : client.dispatcher().runningCalls()) {
        // Matching is a plain substring test, so a short pattern can match unrelated URLs. A call
        // matched by several patterns is cancelled once per pattern.
        if (call.request().url().toString().contains(pattern)) {
          call.cancel();
        }
      }
      for (Call call : client.dispatcher().queuedCalls()) {
        if (call.request().url().toString().contains(pattern)) {
          call.cancel();
        }
      }
    }
  }
}
