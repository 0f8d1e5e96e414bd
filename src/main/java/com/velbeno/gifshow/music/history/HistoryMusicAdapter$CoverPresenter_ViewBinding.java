/*
 * Binds a CoverPresenter's four cover-area views from a row view by id: cover image, play toggle,
 * loading image and spectrum view. Unbind nulls them again and may run only once; a second call
 * throws IllegalStateException.
 */
package com.velbeno.gifshow.music.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.SpectrumView;

public class HistoryMusicAdapter$CoverPresenter_ViewBinding
  implements Unbinder
{
  private HistoryMusicAdapter.CoverPresenter target;

  public HistoryMusicAdapter$CoverPresenter_ViewBinding(HistoryMusicAdapter.CoverPresenter target, View source)
  {
    this.target = target;
    // Each required lookup throws if the row layout lacks the id, so every layout used with
    // CoverPresenter must contain all four views.
    target.mCoverImageView = Utils.findRequiredViewAsType(source, 2131495435, "field 'mCoverImageView'", KwaiImageView.class);
    target.mPlayBtn = Utils.findRequiredViewAsType(source, 2131494857, "field 'mPlayBtn'", ToggleButton.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, 2131495436, "field 'mLoadingView'", ImageView.class);
    target.mSpectrumView = Utils.findRequiredViewAsType(source, 2131495440, "field 'mSpectrumView'", SpectrumView.class);
  }

  @Override
  public void unbind()
  {
    HistoryMusicAdapter.CoverPresenter target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mCoverImageView = null;
    target.mPlayBtn = null;
    target.mLoadingView = null;
    target.mSpectrumView = null;
  }
}
