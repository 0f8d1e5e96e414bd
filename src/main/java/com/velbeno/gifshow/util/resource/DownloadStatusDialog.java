/*
 * Shows a one-button status dialog for resource downloads in one of three states: failed, offline,
 * or on mobile data. Callers use showPromptIfNeeded or showFailedPrompt. Each picks a state, wraps
 * the caller's Callback in a click listener, and passes both to showDialog, which builds the
 * dialog on the current GifshowActivity. onCreate reads the stored state to set the image, text
 * and button label. A click on the download button runs the wrapped listener once and dismisses;
 * the close button only dismisses. Every listener ends by running the Callback, or does nothing
 * when the Callback is null.
 */
package com.velbeno.gifshow.util.resource;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.utils.ConnectivityUtils;

public class DownloadStatusDialog extends Dialog {
  /**
   * Click listener given at construction; download() calls it at most once and then clears it.
   */
  private View.OnClickListener downloadListener;

  @BindView(2131493253)
  Button mDownloadBtn;
  @BindView(2131494256)
  TextView mDownloadStatusTv;
  @BindView(2131492988)
  ImageView mBackgroundImageView;

  enum DownloadStatus {
    DOWNLOAD_FAILED,
    DOWNLOAD_NETWORK_UNCONNECTED,
    DOWNLOAD_USE_MOBILE_NET_PROMPT
  }

  private DownloadStatus status;

  /**
   * Private, so instances come only from showDialog, which always uses this overload and therefore
   * the dialog theme from R.style.
   */
  private DownloadStatusDialog(Context context, View.OnClickListener downloadListener, DownloadStatus status) {
    this(context, R.style.KwaiDesignDialog, downloadListener, status);
  }

  private DownloadStatusDialog(Context context, int themeResId, View.OnClickListener downloadListener, DownloadStatus status) {
    super(context, themeResId);
    this.downloadListener = downloadListener;
    this.status = status;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.resource_download_dialog);
    ButterKnife.bind(this);
    // With a null status no view is changed, so the layout's defaults show. Every case makes the
    // button visible. Failed and offline share the failure image and a retry label, while mobile
    // data has its own image and a download label.
    if (status != null) {
      switch (status) {
        case DOWNLOAD_FAILED:
          mDownloadBtn.setVisibility(View.VISIBLE);
          mBackgroundImageView.setImageResource(R.drawable.download_status_failed);
          mDownloadStatusTv.setText(R.string.res_download_failed);
          mDownloadBtn.setText(R.string.res_download_retry);
          break;
        case DOWNLOAD_NETWORK_UNCONNECTED:
          mDownloadBtn.setVisibility(View.VISIBLE);
          mBackgroundImageView.setImageResource(R.drawable.download_status_failed);
          mDownloadStatusTv.setText(R.string.res_download_no_network);
          mDownloadBtn.setText(R.string.res_download_retry);
          break;
        case DOWNLOAD_USE_MOBILE_NET_PROMPT:
          mDownloadBtn.setVisibility(View.VISIBLE);
          mBackgroundImageView.setImageResource(R.drawable.download_status_mobile_net);
          mDownloadStatusTv.setText(R.string.res_download_mobile_data);
          mDownloadBtn.setText(R.string.res_download);
          break;
      }
    }
  }

  /*************private methods***************/
  private static void showDialog(View.OnClickListener downloadListener, DownloadStatus status) {
    // Nothing is shown when there is no current GifshowActivity or it is finishing.
    Object current = GifshowApplication.getCurrentActivity();
    // current may be any object; anything other than a GifshowActivity, including null, leaves
    // activity null.
    GifshowActivity activity = current instanceof GifshowActivity ? (GifshowActivity) current : null;
    if (activity != null) {
      Dialog mResourceDownloadDialog = new DownloadStatusDialog(activity, downloadListener, status);
      // The dialog is built before this check, so a finishing activity gets a dialog object that
      // is never shown.
      if (activity != null && !activity.isFinishing()) {
        mResourceDownloadDialog.show();
      }
    }
  }

  /**
   * The offline check runs first, so a device with no connection gets the offline prompt even if
   * its network type reads as mobile. The method returns true whenever a prompt was requested,
   * even if showDialog then finds no activity. It returns false on a connected, non-mobile
   * network, and the caller can then go ahead without asking.
   */
  public static boolean showPromptIfNeeded(final Callback retryCallback) {
    boolean needShow = false;
    if (!ConnectivityUtils.isNetworkConnected(GifshowApplication.getAppContext())) {
      showDialog(new NetworkUnconnectedCallback(retryCallback), DownloadStatus.DOWNLOAD_NETWORK_UNCONNECTED);
      needShow = true;
    } else if (ConnectivityUtils.isMobileNetwork(GifshowApplication.getAppContext())) {
      showDialog(new MobileNetPromptCallback(retryCallback), DownloadStatus.DOWNLOAD_USE_MOBILE_NET_PROMPT);
      needShow = true;
    }
    return needShow;
  }


  /**
   * Shared null check for the three invoke methods below, which differ only in name.
   */
  private static void invokeAction(Callback callback) {
    if (callback != null) {
      callback.run();
    }
  }

  /**************共用的回调**************/
  final static void invokeDownloadAction(Callback downloadAction) {
    invokeAction(downloadAction);
  }

  final static void invokeFailedAction(Callback failedAction) {
    invokeAction(failedAction);
  }

  final static void invokeMobileAction(Callback mobileAction) {
    invokeAction(mobileAction);
  }

  /**
   * Shows the failure prompt with no connectivity check.
   */
  public static void showFailedPrompt(final Callback retryCallback) {
    showDialog(new DownloadFailedCallback(retryCallback), DownloadStatus.DOWNLOAD_FAILED);
  }

  @OnClick(2131493253)
  void download() {
    if (downloadListener != null) {
      downloadListener.onClick(mDownloadBtn);
    }
    // Clearing the listener means a second call before the dialog is gone cannot run the callback
    // again.
    downloadListener = null;
    dismiss();
  }

  @OnClick(2131493110)
  void close() {
    dismiss();
  }

  public interface Callback {
    void run();
  }

  /** The button of the offline prompt: tries the download again. */
  static final class NetworkUnconnectedCallback implements View.OnClickListener {
    private final Callback retryCallback;

    NetworkUnconnectedCallback(Callback retryCallback) {
      this.retryCallback = retryCallback;
    }

    @Override
    public void onClick(View view) {
      // All three listener classes end in invokeAction, so the retry callback runs the same way
      // whichever prompt was clicked.
      invokeDownloadAction(retryCallback);
    }
  }

  /** The button of the mobile-network prompt: downloads over the mobile network. */
  static final class MobileNetPromptCallback implements View.OnClickListener {
    private final Callback retryCallback;

    MobileNetPromptCallback(Callback retryCallback) {
      this.retryCallback = retryCallback;
    }

    @Override
    public void onClick(View view) {
      invokeMobileAction(retryCallback);
    }
  }

  /** The button of the failure prompt: tries again. */
  static final class DownloadFailedCallback implements View.OnClickListener {
    private final Callback retryCallback;

    DownloadFailedCallback(Callback retryCallback) {
      this.retryCallback = retryCallback;
    }

    @Override
    public void onClick(View view) {
      invokeFailedAction(retryCallback);
    }
  }
}
