/*
 * Drives the loading, empty and error states of a BaseRecyclerFragment's list. First-page states
 * are shown as tips over the recycler view. Loading of later pages uses a small LoadingView added
 * as a footer of the wrapped adapter; it stays attached and is only switched between visible and
 * invisible.
 */
package com.velbeno.gifshow.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.widget.LoadingView;
import com.velbeno.networking.request.model.KwaiException;

public class LoadingPresenter implements PageStatusHelper {
  public LoadingView loadingView;
  public final View hostView;
  public BaseRecyclerFragment<?> host;

  /**
   * Must be constructed after host.recyclerView and host.wrappedAdapter exist. The footer is
   * created already spinning, so showing it later needs only a visibility change.
   */
  public LoadingPresenter(BaseRecyclerFragment<?> host) {
    this.host = host;
    hostView = this.host.recyclerView;
    loadingView = new LoadingView(hostView.getContext());
    loadingView.setLoadingSize(LoadingView.LoadingSize.SMALL);
    loadingView.showLoading(true, null);
    loadingView.setVisibility(View.INVISIBLE);
    host.wrappedAdapter.addFooterView(loadingView);
  }

  @Override
  public void showEmpty() {
    hideLoading();
    TipsUtils.showTips(hostView, TipsType.EMPTY);
  }

  @Override
  public void showContent() {
    TipsUtils.hideTips(hostView, new TipsType[]{TipsType.EMPTY});
  }

  @Override
  public void showLoading(boolean firstPage) {
    showContent();
    hideFailedTips();
    if (firstPage) {
      if (!host.isRefreshEnabled()) {
        TipsUtils.showTips(hostView, TipsType.LOADING);
      }
    } else {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void hideLoading() {
    TipsUtils.hideTips(hostView, new TipsType[]{TipsType.LOADING});
    loadingView.setVisibility(View.INVISIBLE);
  }

  @Override
  public void showLoadingMore() {
  }

  @Override
  public void showNoMore() {
  }

  @Override
  public void showError(boolean firstPage, Throwable error) {
    // Errors with code 13 are not shown
    if(error instanceof KwaiException && ((KwaiException)error).mErrorCode == 13) {
      return;
    }

    showContent();

    String extra = error instanceof KwaiException
        ? ((KwaiException) error).mErrorMessage
        : null;

    // A full-page failure tip, with a retry button that calls host.loadData(), appears only when
    // the first page fails with nothing loaded. Otherwise the list stays and the error goes to
    // ErrorHandler.handleError. A non-empty KwaiException message replaces the text of the tip's
    // msg view.
    if (firstPage && host.adapter.isEmpty()) {
      View tipsView = TipsUtils.showTips(hostView,
          TipsType.LOADING_FAILED);

      tipsView.findViewById(R.id.button)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              host.loadData();
            }
          });

      if (!TextUtils.isEmpty(extra)) {
        ((TextView) tipsView.findViewById(R.id.msg)).setText(extra);
      }
      ErrorHandler.showReloginPrompt(error, tipsView);
    } else {
      ErrorHandler.handleError(GifshowApplication.getInstance(), error);
    }
  }

  public void hideFailedTips() {
    TipsUtils.hideTips(hostView, new TipsType[]{TipsType.LOADING_FAILED});
  }
}
