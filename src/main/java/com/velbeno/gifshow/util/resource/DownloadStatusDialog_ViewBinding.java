package com.velbeno.gifshow.util.resource;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DownloadStatusDialog_ViewBinding implements Unbinder {
  private DownloadStatusDialog target;

  private View downloadView;

  private View closeView;

  public DownloadStatusDialog_ViewBinding(final DownloadStatusDialog target, View source) {
    this.target = target;

    View view;
    // One view serves as both the field and the download click target, so this id must resolve to
    // a Button.
    view = Utils.findRequiredView(source, 2131495717, "field 'mDownloadBtn' and method 'download'");
    target.mDownloadBtn = Utils.castView(view, 2131495717, "field 'mDownloadBtn'", Button.class);
    downloadView = view;
    // Debounced listeners suppress rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.download();
      }
    });
    target.mDownloadStatusTv = Utils.findRequiredViewAsType(source, 2131495716, "field 'mDownloadStatusTv'", TextView.class);
    target.mBackgroundImageView = Utils.findRequiredViewAsType(source, 2131494662, "field 'mBackgroundImageView'", ImageView.class);
    // The close view has no field; it is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, 2131494782, "method 'close'");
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDownloadBtn = null;
    target.mDownloadStatusTv = null;
    target.mBackgroundImageView = null;

    // Detaching listeners stops later clicks from reaching a dialog whose fields are now null.
    downloadView.setOnClickListener(null);
    downloadView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
