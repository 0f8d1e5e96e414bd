/*
 * Links ResourceDownloadDialog's four annotated view fields and its download and close handlers to
 * the views of its layout, and reverses that in unbind. The constructor finds each view by id and
 * fails if a required one is absent. It then casts and stores the fields and attaches debounced
 * click listeners. The button and close views are kept so unbind can detach those listeners.
 */
package com.velbeno.gifshow.util.resource;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kwai.mercury.R;
public class ResourceDownloadDialog_ViewBinding implements Unbinder {
  private ResourceDownloadDialog target;

  private View downloadView;

  private View closeView;

  public ResourceDownloadDialog_ViewBinding(final ResourceDownloadDialog target, View source) {
    this.target = target;

    View view;
    target.mDownloadStatusTv = Utils.findRequiredViewAsType(source, R.id.download_status_text, "field 'mDownloadStatusTv'", TextView.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, R.id.download_dialog_background, "field 'mBackgroundImageView'", ImageView.class);
    target.mDownloadProgressBar = Utils.findRequiredViewAsType(source, R.id.download_progress, "field 'mDownloadProgressBar'", ProgressBar.class);
    // The download button serves both as the mDownloadBtn field and as the view whose clicks call
    // download.
    view = Utils.findRequiredView(source, R.id.download_button, "field 'mDownloadBtn' and method 'download'");
    target.mDownloadBtn = Utils.castView(view, R.id.download_button, "field 'mDownloadBtn'", Button.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.download();
      }
    });
    // The close view is not stored on the target; only this reference is kept, for unbind.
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
    ResourceDownloadDialog target = this.target;
    // Clearing target first makes a second unbind throw here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadStatusTv = null;
    target.mBackgroundImageView = null;
    target.mDownloadProgressBar = null;
    target.mDownloadBtn = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
