/*
 * One page of loaded items, plus whether another page can follow.
 */
package com.velbeno.gifshow.retrofit.pagemodel;

import java.util.List;

public interface PageModel<MODEL> {
  boolean hasMore();
  List<MODEL> getItems();
}
