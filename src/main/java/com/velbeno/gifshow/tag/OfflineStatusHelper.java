package com.velbeno.gifshow.tag;

import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.fragment.LoadingPresenter;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.gifshow.tips.TipsUtils;

/**
 * States of the offline-cache list (the "offline_video_cache" tag): as any list, but an empty one
 * says that no work is saved for offline viewing.
 */
public final class OfflineStatusHelper extends LoadingPresenter {
  public OfflineStatusHelper(BaseRecyclerFragment<?> host) {
    super(host);
  }

  @Override
  public void showEmpty() {
    hideLoading();
    ViewGroup tips = (ViewGroup) TipsUtils.showTips(hostView, TipsType.EMPTY);
    ((TextView) tips.findViewById(R.id.yt)).setText(R.string.offline_cache_empty);
  }
}
