/*
 * Indicator states that a list page switches between as its pages load or fail.
 */
package com.velbeno.gifshow.recycler;

public interface PageStatusHelper {
  void showLoading(boolean fromUser);
  void hideLoading();
  void showError(boolean fromUser, Throwable e);
  void showEmpty();
  void showContent();
  void showNoMore();
  void showLoadingMore();
}
