package com.velbeno.gifshow.widget.rotation;

import com.velbeno.gifshow.widget.viewstub.LazyViewInflater;

/**
 * A view that rotates with the device but may not be inflated yet: its lazy inflater and the id
 * of the view inside it.
 */
public final class RotatableWidget {
  public final LazyViewInflater viewHolder;
  public final int viewKey;

  public RotatableWidget(LazyViewInflater viewHolder, int viewKey) {
    this.viewHolder = viewHolder;
    this.viewKey = viewKey;
  }
}
