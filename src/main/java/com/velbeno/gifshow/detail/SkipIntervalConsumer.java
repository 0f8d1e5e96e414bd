/*
 * Consumer that copies the skip shielding interval from a PhotoFilterResponse into the shared
 * PhotoFilterConfig.
 */
package com.velbeno.gifshow.detail;

import io.reactivex.functions.Consumer;

final class SkipIntervalConsumer implements Consumer {
  /**
   * One shared instance, since the consumer holds no state.
   */
  final static Consumer instance = new SkipIntervalConsumer();

  private SkipIntervalConsumer() {}

  @Override
  public final void accept(Object photoFilterResponse) {
    PhotoFilterResponse config = (PhotoFilterResponse) photoFilterResponse;
    PhotoFilterConfig.skipShieldingInterval = config.mSkipShieldingInterval;
  }
}
