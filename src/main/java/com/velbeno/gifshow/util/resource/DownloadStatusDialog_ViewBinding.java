/*
 * Connects DownloadStatusDialog's annotated fields and click methods to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view by id and stores
 * three fields on the target. It also installs debounced listeners that call download and close,
 * and keeps the two clicked views so unbind can detach their listeners.
 */
package com.velbeno.gifshow.util.resource;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class DownloadStatusDialog_ViewBinding implements Unbinder {
  private DownloadStatusDialog target;

  private View downloadView;

  private View closeView;

  public DownloadStatusDialog_ViewBinding(final DownloadStatusDialog target, View source) {
    this.target = target;

    View view;
    // The download button is looked up once and serves both as the mDownloadBtn field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadBtn' and method 'download'");
    target.mDownloadBtn = Utils.castView(view, R.id.download_button, "field 'mDownloadBtn'", Button.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.download();
      }
    });
    target.mDownloadStatusTv = Utils.findRequiredViewAsType(source, R.id.download_status_text, "field 'mDownloadStatusTv'", TextView.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.download_dialog_background, "field 'mBackgroundImageView'", ImageView.class);
    // The close view has no field on the target; only its listener and this reference are kept.
    view = Utils.findRequiredView(source, R.id.design_dialog_close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DownloadStatusDialog target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadBtn = null;
    target.mDownloadStatusTv = null;
    target.mBackgroundImageView = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
