/*
 * Runs a resource download for one category inside a dialog and shows its progress. showIfNeeded
 * opens the dialog when the category's folder is missing or empty, or when the manager reports
 * that it needs an update. onCreate then starts the download at once and registers a receiver for
 * status broadcasts. Starting sends a download broadcast, unless the device is offline or on
 * mobile data without Wi-Fi; then the dialog waits for a button press. Broadcasts for the dialog's
 * category drive updateStatus, which records the state the next button press reads, and success
 * closes the dialog.
 */
package com.velbeno.gifshow.util.resource;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.utils.ConnectivityUtils;

import java.io.File;

public class ResourceDownloadDialog extends Dialog {
  private BroadcastReceiver progressReceiver;

  @BindView(2131494256)
  TextView mDownloadStatusTv;
  @BindView(2131492988)
  ImageView mBackgroundImageView;
  @BindView(2131493264)
  ProgressBar mDownloadProgressBar;
  @BindView(2131493253)
  Button mDownloadBtn;

  enum DownloadStatus {
    DOWNLOADING,
    DOWNLOAD_SUCCESS,
    DOWNLOAD_FAILED,
    DOWNLOAD_NETWORK_UNCONNECTED,
    DOWNLOAD_USE_MOBILE_NET_PROMPT
  }

  /**
   * Null until the first updateStatus call; download() only tells the mobile-prompt state apart
   * from all others.
   */
  private DownloadStatus status;

  /**
   * Kept so that, on success, the dialog can check the owning activity is still available before
   * dismissing.
   */
  private Context context;
  private ResourceManager.Category category;

  public ResourceDownloadDialog(Context context, ResourceManager.Category category) {
    this(context, R.style.KwaiDesignDialog, category);
  }

  private ResourceDownloadDialog(Context context, int themeResId, ResourceManager.Category category) {
    super(context, themeResId);
    this.category = category;
    this.context = context;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.resource_download_dialog);
    ButterKnife.bind(this);
    // Called before the receiver below is registered, while status is still null, so the first
    // attempt includes the mobile-data check.
    download();
    progressReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        ResourceManager.Category category = (ResourceManager.Category)intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
        ResourceIntent.Status status = (ResourceIntent.Status)intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
        // Stays 0 when the progress extra is missing or is not a Float.
        float progress = 0;

        if (intent.getSerializableExtra("resource.intent.action.EXTRA_PROGRESS") != null && intent.getSerializableExtra("resource.intent.action.EXTRA_PROGRESS") instanceof Float) {
          progress = (Float)intent.getSerializableExtra("resource.intent.action.EXTRA_PROGRESS");
        }

        // Broadcasts for other categories are ignored, and so are statuses other than the three
        // handled below.
        if (category == ResourceDownloadDialog.this.category) {
          switch (status) {
            case DOWNLOADING:
              updateStatus(DownloadStatus.DOWNLOADING);
              // Progress is scaled by the bar's maximum, so a max of 100 and a progress of 0.37
              // give 37; the cast truncates.
              mDownloadProgressBar.setProgress((int)(mDownloadProgressBar.getMax() * progress));
              break;
            case FAILED:
              // A failure shows as the offline state when no connection exists at the moment the
              // broadcast arrives.
              if (!ConnectivityUtils.isNetworkConnected(getContext())) {
                updateStatus(DownloadStatus.DOWNLOAD_NETWORK_UNCONNECTED);
              } else {
                updateStatus(DownloadStatus.DOWNLOAD_FAILED);
              }
              break;
            case SUCCESS:
              updateStatus(DownloadStatus.DOWNLOAD_SUCCESS);
              break;
          }
        }
      }
    };
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("resource.intent.action.DOWNLOAD_STATUS");
    // Registered on the application context, not the dialog's; dismiss and removal of the
    // dialog's window are where it is unregistered.
    GifshowApplication.getAppContext().registerReceiver(progressReceiver, intentFilter);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Unregisters when the window goes away. progressReceiver is nulled only here, so if dismiss
    // already unregistered it, the platform throws IllegalArgumentException, which is caught and
    // logged.
    try {
      if (progressReceiver != null) {
        GifshowApplication.getAppContext().unregisterReceiver(progressReceiver);
        progressReceiver = null;
      }
    } catch (IllegalArgumentException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public void dismiss() {
    // Any exception from closing the window is dropped so the receiver is still unregistered
    // below.
    try {
      super.dismiss();
    } catch (Exception e) {
    }
    try {
      if (progressReceiver != null) {
        GifshowApplication.getAppContext().unregisterReceiver(progressReceiver);
      }
    } catch (IllegalArgumentException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
    }
  }

  @OnClick(2131493253)
  void download() {
    // After the mobile prompt, a press means mobile data was accepted, so the check is skipped;
    // from any other state the check runs again.
    if (status == DownloadStatus.DOWNLOAD_USE_MOBILE_NET_PROMPT) {
      startDownload(false);
    } else {
      startDownload(true);
    }
  }

  @OnClick(2131493110)
  void close() {
    dismiss();
  }

  private void updateStatus(DownloadStatus status) {
    // Stored before the views change, so the next download() sees the new state.
    this.status = status;
    switch (status) {
      case DOWNLOADING:
        mDownloadProgressBar.setVisibility(View.VISIBLE);
        mDownloadBtn.setVisibility(View.GONE);
        mBackgroundImageView.setImageResource(2131297264);
        mDownloadStatusTv.setText(R.string.res_download_downloading);
        break;
      case DOWNLOAD_FAILED:
        mDownloadProgressBar.setVisibility(View.GONE);
        // The failure states reset the bar to 0 so a retry starts from empty; the mobile prompt
        // leaves it as it is.
        mDownloadProgressBar.setProgress(0);
        mDownloadBtn.setVisibility(View.VISIBLE);
        mBackgroundImageView.setImageResource(R.drawable.download_status_failed);
        mDownloadStatusTv.setText(R.string.res_download_failed);
        mDownloadBtn.setText(R.string.res_download_retry);
        break;
      case DOWNLOAD_NETWORK_UNCONNECTED:
        mDownloadProgressBar.setVisibility(View.GONE);
        mDownloadProgressBar.setProgress(0);
        mDownloadBtn.setVisibility(View.VISIBLE);
        mBackgroundImageView.setImageResource(R.drawable.download_status_failed);
        mDownloadStatusTv.setText(R.string.res_download_no_network);
        mDownloadBtn.setText(R.string.res_download_retry);
        break;
      case DOWNLOAD_SUCCESS:
        // Dismisses only when the context is an Activity that is still available; otherwise the
        // dialog stays open after success.
        if (context != null && context instanceof Activity && HandlerUtils.isActivityAvailable(((Activity) context))) {
          dismiss();
        }
        break;
      case DOWNLOAD_USE_MOBILE_NET_PROMPT:
        mDownloadProgressBar.setVisibility(View.GONE);
        mDownloadBtn.setVisibility(View.VISIBLE);
        mBackgroundImageView.setImageResource(R.drawable.download_status_mobile_net);
        mDownloadStatusTv.setText(R.string.res_download_mobile_data);
        mDownloadBtn.setText(R.string.res_download);
        break;
    }

  }

  /**************dialog**************/
  public static boolean showIfNeeded(ResourceManager.Category category) {
    boolean showed = false;
    File dir = new File(ResourceManager.getCategoryDir(category));
    // list() returns null when the path is not a directory or cannot be read, and that counts as
    // empty here.
    String[] children = dir.list();
    boolean isEmpty = !dir.exists() || children == null || children.length <= 0;
    if (isEmpty || ResourceManager.needsUpdate(category)) {
      Object current = GifshowApplication.getCurrentActivity();
      // Without an available GifshowActivity nothing is shown and false is returned, even when a
      // download is needed.
      if (!(current instanceof GifshowActivity) || !HandlerUtils.isActivityAvailable((GifshowActivity) current)) {
        return showed;
      }
      GifshowActivity activity = (GifshowActivity) current;
      Dialog mResourceDownloadDialog = new ResourceDownloadDialog(activity, category);
      mResourceDownloadDialog.show();
      showed = true;
    }
    return showed;
  }

  /**************startDownload**************/
  private void startDownload(boolean mobileCheck) {
    // Mobile data triggers the prompt only when Wi-Fi is not also connected.
    if (mobileCheck && ConnectivityUtils.isMobileNetwork(getContext()) && !ConnectivityUtils.isWifiConnected(getContext())) {
      updateStatus(DownloadStatus.DOWNLOAD_USE_MOBILE_NET_PROMPT);
      return;
    }
    if (!ConnectivityUtils.isNetworkConnected(getContext())) {
      updateStatus(DownloadStatus.DOWNLOAD_NETWORK_UNCONNECTED);
    } else {
      updateStatus(DownloadStatus.DOWNLOADING);
      // The download is requested by broadcast, with the category as an extra; its results come
      // back through the receiver registered in onCreate.
      Intent intent = new Intent("resource.intent.action.DOWNLOAD_RESOURCE");
      intent.putExtra("resource.intent.action.EXTRA_CATEGORY", category);
      GifshowApplication.getAppContext().sendBroadcast(intent);
    }
  }
}
