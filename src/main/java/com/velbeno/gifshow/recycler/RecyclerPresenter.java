/*
 * Presenter base for list rows that reads the HolderParams the adapter passes as the bind extra,
 * exposing the row's position, fragment, shared tags and hosting activity. Each getter casts
 * getExtra to HolderParams, so it only works when provideExtra returned null and the params
 * themselves were passed.
 */
package com.velbeno.gifshow.recycler;

import com.smile.gifmaker.mvps.Presenter;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;

public class RecyclerPresenter<T> extends Presenter<T> {
  @SuppressWarnings("unchecked")
  public final PresenterViewHolder.HolderParams getParams() {
    return (PresenterViewHolder.HolderParams) super.getExtra();
  }

  @SuppressWarnings("unchecked")
  public final <E> E getExtraTag(int key) {
    PresenterViewHolder.HolderParams holderParams = (PresenterViewHolder.HolderParams) super.getExtra();
    return holderParams.getTag(key);
  }

  public final GifshowActivity getActivity() {
    return (GifshowActivity) view.getContext();
  }

  @SuppressWarnings("unchecked")
  public final <R extends BaseFragment> R getFragment() {
    PresenterViewHolder.HolderParams holderParams = (PresenterViewHolder.HolderParams) super.getExtra();
    return (R) holderParams.fragment;
  }

  public final int getPosition() {
    PresenterViewHolder.HolderParams holderParams = (PresenterViewHolder.HolderParams) super.getExtra();
    return holderParams.position;
  }
}
