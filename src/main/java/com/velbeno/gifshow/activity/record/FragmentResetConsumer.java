/*
 * Provides one shared, stateless consumer that ignores whatever it receives and resets
 * PhotoPickFragment's static state.
 */
package com.velbeno.gifshow.activity.record;

import io.reactivex.functions.Consumer;

final class FragmentResetConsumer implements Consumer {
  static final Consumer instance = new FragmentResetConsumer();

  private FragmentResetConsumer() {
  }

  @Override public final void accept(Object obj) {
    PhotoPickFragment.resetState();
  }
}
