/*
 * Ignores its input and maps it to an observable that emits a single empty string.
 */
package com.velbeno.gifshow.login.pymk;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

final class EmptyStringMapper implements Function {
  @Override
  public final Object apply(Object obj) {
    return Observable.just("");
  }
}
